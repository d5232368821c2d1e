/*
 * Backs the properties tab for application channels. It builds a new AppChannelPropertiesPanel or
 * reuses the old one, and fills it with the channels behind the selection's siblings. It also
 * applies edits that the panel sends back. createPanel works out the board from either the
 * selected channel or a BoardSO selection, loads the channel rows, picks a row and sets the board.
 * Cycle-time edits are written to the channels first and then checked by the controller's channel
 * handler. If the check throws a MeasurementException, the saved values are written back and an
 * error is shown. The mediator, selectedObject and siblingsOfSO fields are passed to the
 * superclass and shared by all methods.
 */
package com.dradara.esra.ui.mcp.tabs.properties.appchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Stellt die Properties einer Application channel zur Ansicht und Bearbeitung zur Verfügung.
 *
 */
public class AppChannelPropertiesView extends AbstractChannelPropertiesView implements IChannelProperties {

    /**
     * Set only by createPanel. updateDataModelOnUI writes to this panel, so createPanel must have
     * run before it is called.
     */
    private AppChannelPropertiesPanel panel;

    /**
     * Constructor
     * @param mediator reference to the MCP mediator
     * @param selectedObject
     * @param siblingsOfSO
     */
    public AppChannelPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO) {
        super(mediator, selectedObject, siblingsOfSO);
    }

    /**
     * @return the main panel of the MCP
     */
    public JPanel getMCPPanel() {
        return mediator.getMcpMainView().getPanel();
    }

    /** Creates the panel UI component or reuses the old one if it shows the same board and channel group
     * @return
     */
    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // With a managed channel, the board comes from its ApplicationChannel. Otherwise the
        // selection must be a BoardSO, or the cast throws ClassCastException.
        Board board;
        if (selectedObject.getManagedChannel() != null) {
            board = ((ApplicationChannel)selectedObject.getManagedChannel().getChannel()).getBoard();
        } else {
            board = ((BoardSO) selectedObject).getBoard();
        }
        // The old panel is reused only if it is an AppChannelPropertiesPanel showing an equal
        // board and the same channel-group id. A null board always leads to a new panel. A reused
        // panel is refilled and bound to this view through updatePanel. A new panel gets the view
        // in its constructor.
        if (oldPanel instanceof AppChannelPropertiesPanel
            && board != null
            && board.equals(((AppChannelPropertiesPanel) oldPanel).getBoard())
            && ((AppChannelPropertiesPanel)oldPanel).getChgId() == selectedObject.getChannelGroup().getId()) {
            panel = (AppChannelPropertiesPanel) oldPanel;
            panel.setChannels(getChannels());
            panel.updatePanel(this);
        } else {
            panel = new AppChannelPropertiesPanel(this);
            panel.setChannels(getChannels());
        }

        // A channel selection selects that channel's row; a board selection selects row 0.
        if (isChannel()) {
            panel.setSelectedRow((ApplicationChannel)selectedObject.getManagedChannel().getChannel());
        } else {
            panel.setSelectedRow(0);
        }

        panel.setBoard(board);

        return panel;
    }

    /**
     * Maps each sibling, in order, to its ApplicationChannel, so every sibling needs a managed
     * channel wrapping an ApplicationChannel. With no siblings the list is empty.
     */
    private List<ApplicationChannel> getChannels() {
        List<ApplicationChannel> channels = new ArrayList<ApplicationChannel>();
        for (ISelectedObject element : siblingsOfSO) {
            channels.add((ApplicationChannel)element.getManagedChannel().getChannel());
        }
        return channels;
    }

    /**
     * Returns only the selected channels
     * @return
     */
    private List<ApplicationChannel> getSelectedChannels() {
        // Same mapping as getChannels, but it keeps only siblings whose managed channel reports
        // isSelected. pp_setCycleTimeChannels uses this list as the set of channels to check.
        List<ApplicationChannel> channels = new ArrayList<ApplicationChannel>();
        for (ISelectedObject element : siblingsOfSO) {
            if (element.getManagedChannel().isSelected()) {
                channels.add((ApplicationChannel)element.getManagedChannel().getChannel());
            }
        }
        return channels;
    }

    /**
     * False for the board selections that createPanel handles through the BoardSO branch.
     */
    public boolean isChannel() {
        return selectedObject.getManagedChannel() != null;
    }

    /** True if the channel group holds no application channel of the same board as the given channel
     * @param chg
     * @param deletedSO
     * @param channel
     * @return
     */
    public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        // Starts as true and turns false at the first managed channel of chg (for the selection's
        // data source) that is an ApplicationChannel on the same board as channel. Boards are
        // compared by identity (==), not equals. channel must be an ApplicationChannel.
        boolean onlyChild = true;

        for (ManagedChannel mc : chg.getManagedChannels(selectedObject.getDataSource())) {
            if (mc.getChannel() instanceof ApplicationChannel &&
                    ((ApplicationChannel) mc.getChannel()).getBoard() == ((ApplicationChannel)channel).getBoard()) {
                onlyChild = false;
                break;
            }
        }

        return onlyChild;
    }

    @Override
    public String getChannelFullPath() {
        // For a channel, the last dot-separated segment of the MLS path is cut off, so "a.b.c"
        // becomes "a.b". That path must contain a '.', or substring(0, -1) throws.
        if (isChannel()) {
            String fullPath = mediator.getMLSHandler().getPath(selectedObject);
            return fullPath.substring(0, fullPath.lastIndexOf('.'));
        } else {
            return mediator.getMLSHandler().getPath(selectedObject);
        }
    }


    /** sets the visibility of a channel
     * @param selObj
     * @param value
     */
    @Override
    public void pp_setVisibilityChannel(TransformedDSChannel selObj, boolean value) {
        ((ProjectChannel)selObj).setVisible(value);
        // Refreshes the resource panel so that it shows the new visibility flag.
        mediator.getResourcePanelView().refresh();
    }

    /**
     * Rebuilds the panel's rows from the current siblings. It needs a panel created by
     * createPanel.
     */
    protected void updateDataModelOnUI() {
        panel.setChannels(getChannels());
    }

    /**
     * This method sets the cycleTime of the given channels. If the new configuration
     * is not valid, the previous cycle times are restored.
     * @param selObjs the channels to change
     * @param cycleTime The new cycle time value
     */
    @Override
    public void pp_setCycleTimeChannels(List<TransformedDSChannel> selObjs, SampleTimes cycleTime) {
        // set New cycleTime to each channel
        HashMap<TransformedDSChannel, SampleTimes> originalSampleTimes = new HashMap<TransformedDSChannel, SampleTimes>();
        // Each ApplicationChannel's previous cycle time is stored before it is overwritten, so the
        // catch block can restore it. Channels of other types are neither changed nor restored.
        for (TransformedDSChannel tdsCh : selObjs) {
            if (tdsCh instanceof ApplicationChannel) {
                originalSampleTimes.put(tdsCh, ((ApplicationChannel) tdsCh).getCycleTime());
                ((ApplicationChannel) tdsCh).setCycleTime(cycleTime);
            }
        }

        // check new configuration
        try {
            // select the correct channel group
            ChannelGroup chg;
            // Checks against the selection's channel group, or else the configuration's first
            // group. An empty group list would make get(0) throw.
            if (selectedObject != null && selectedObject.getChannelGroup() != null) {
                chg = selectedObject.getChannelGroup();
            } else {
                chg = mediator.getConfiguration().getChannelGroups().get(0);
            }
            // The set to check is the selected siblings from getSelectedChannels, collected
            // independently of selObjs.
            ArrayList<IDSChannel> boardChannelsToCheck = new ArrayList<IDSChannel>();
            for (ApplicationChannel ac : getSelectedChannels()) {
                boardChannelsToCheck.add(ac);
            }
            // An invalid configuration is reported by a MeasurementException, which triggers the
            // rollback below. On a normal return the new cycle times stay.
            mediator.getController().getChannelHandler().checkSelectChannelsForMeasurement(
                    chg,
                    mediator.getConfiguration(),
                    mediator.getController(),
                    boardChannelsToCheck,
                    mediator.getController().getDataSourceHandlerContainer());
        } catch (MeasurementException me) {
            // error appears, reset the cycle time
            for (Map.Entry<TransformedDSChannel, SampleTimes> entry: originalSampleTimes.entrySet()) {
                ((ApplicationChannel)entry.getKey()).setCycleTime(entry.getValue());
            }
            // Shown only after every stored cycle time is restored. The title comes from the
            // resource bundle and the text from the exception.
            mediator.getMcpMainView().showError(
                                          KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Cycle_time_cannot_be_changed"),
                                          me.getMessage(),
                                          true);
        }
    }
}
