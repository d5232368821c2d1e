/*
 * Builds the properties panel for IO channels of a project data source and writes edits from that
 * panel back to IOChannel objects. createPanel reuses the previous IoChannelPropertiesPanel when
 * it shows an equal board, and otherwise builds a new one. In both cases it hands the panel the
 * sibling channels, the selected row and the board. The package-private pp_ methods each write one
 * attribute of a given channel; the bit setters range-check their value and report whether it was
 * applied. The safe-CAN setter can also raise a deferred warning and asks the main view to
 * re-check safe-CAN state.
 */
package com.dradara.esra.ui.mcp.tabs.properties.iochannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceConfigurationHandler;
import com.dradara.esra.ui.DataLogSafeWarningHandler;
import com.dradara.esra.ui.mcp.main.DlgMCPMainView;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

public class IoChannelPropertiesView extends AbstractChannelPropertiesView {

    private IoChannelPropertiesPanel panel;
    /**
     * Cast from the selected object's data source in the constructor, which throws
     * ClassCastException if it is not a ProjectDataSource; used by the safe-CAN methods.
     */
    private final ProjectDataSource pds;

    /**
     * Creates a new instance of IoChannelPropertiesView
     */
    public IoChannelPropertiesView(MeasurementConfigurationPanelMediator mci, final ISelectedObject selectedObject,
            final List<ISelectedObject> list) {
        super(mci, selectedObject, list);
        pds = (ProjectDataSource) selectedObject.getDataSource();
    }

    public AbstractPropertiesPanel createPanel(final AbstractPropertiesPanel pp) {
        // With a managed channel, the board comes from that channel. Otherwise the selected object
        // must be a BoardSO, or the cast throws.
        Board board = selectedObject.getManagedChannel() != null
                ? ((IOChannel) selectedObject.getManagedChannel().getChannel()).getBoard()
                : ((BoardSO) selectedObject).getBoard();
        // Reuse needs both the same panel type and an equal board; a null board always leads to a
        // new panel.
        if (pp instanceof IoChannelPropertiesPanel && board != null
                && board.equals(((IoChannelPropertiesPanel) pp).getBoard())) {
            this.panel = (IoChannelPropertiesPanel) pp;
            this.panel.setChannels(getChannels());
            // A reused panel is rebound to this view here, while a new panel receives the view
            // through its constructor.
            this.panel.updatePanel(this);
        }
        else {
            this.panel = new IoChannelPropertiesPanel(this);
            this.panel.setChannels(getChannels());
        }
        // When a board itself is selected there is no channel, so the selected row is null.
        this.panel.setSelectedRow(
                selectedObject.getManagedChannel() != null
                        ? (IOChannel) selectedObject.getManagedChannel().getChannel()
                        : null);
        this.panel.setBoard(board);
        return this.panel;
    }

    /**
     * One entry per sibling, in sibling order. Every sibling must have a managed channel whose
     * channel is an IOChannel, or this throws.
     */
    private List<IOChannel> getChannels() {
        List<IOChannel> channels = new ArrayList<IOChannel>();
        for (ISelectedObject element : siblingsOfSO) {
            channels.add((IOChannel) element.getManagedChannel().getChannel());
        }
        return channels;
    }

    @Override
    public String getChannelFullPath() {
        String title = mediator.getMLSHandler().getPath(selectedObject);
        if (selectedObject instanceof ProjectChannelSO) {
            // Drops the last dot and what follows it, e.g. "A.B.C" becomes "A.B". The path must
            // contain a dot, since lastIndexOf returns -1 otherwise and substring throws.
            title = title.substring(0, title.lastIndexOf("."));
        }
        return title;
    }

    void pp_setSignedChannel(final IOChannel channel, final Boolean isSigned) {
        channel.setSigned(isSigned);
    }

    /**
     * Sets the start bit of a channel.
     */
    boolean pp_setStartBit(final IOChannel channel, final int startBit) {
        boolean ret = false;
        // Accepts 0 to 64 inclusive, e.g. 64 is stored and 65 returns false. A rejected value
        // leaves the channel unchanged.
        if (startBit > -1 && startBit <= 64) {
            channel.setStartBit(startBit);
            ret = true;
        }
        return ret;
    }

    boolean pp_setSizeBit(final IOChannel channel, final int sizeBit) {
        boolean ret = false;
        // Accepts 1 to 32 inclusive; 0 and 33 return false without touching the channel.
        if (sizeBit > 0 && sizeBit <= 32) {
            channel.setSizeBit(sizeBit);
            ret = true;
        }
        return ret;
    }

    public void showError(final String title, final String message, final boolean shouldLogInt) {
        mediator.getMcpMainView().showError(title, message, shouldLogInt);
    }

    public boolean isChannel() {
        return selectedObject.getManagedChannel() != null;
    }

    public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        // Returns true for any arguments.
        return true;
    }

    void pp_setNetVarSize(final IOChannel channel, final int size) {
        // Requires the channel to have a netvar; the size is stored on the netvar, not on the
        // channel.
        channel.getNetVar().setNetVarSize(size);
    }

    void pp_setViewType(final IOChannel channel, final IOChannel.ViewType viewType) {
        channel.setViewType(viewType);
    }

    protected void updateDataModelOnUI() {
        // Uses the panel set by createPanel, so createPanel must have run before this.
        this.panel.setChannels(getChannels());
    }

    void pp_setSafeCan(IOChannel channel, String value) {
        // DataLogSafeWarningHandler :start
        boolean currentValue = channel.getNetVar().isSafeCan();
        // The new state is true only when the text equals the bundle's "safe" string exactly; any
        // other text means false.
        boolean newValue = value.equals(
                KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle")
                        .getString("safe"));

        // The warning is considered only on a real change and only when the handler reports it as
        // necessary.
        if (newValue != currentValue && DataLogSafeWarningHandler.isSafeCANWarningNecessary()) {
            // Checks just this data source, and runs before the new value is stored, so the result
            // reflects the state before this edit.
            boolean hasNvWithSafeCAN = ((ProjectDataSourceConfigurationHandler) mediator.getController()
                    .getDataSourceHandlerContainer()
                    .getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler())
                    .hasSafeCan(Arrays.asList(pds));

            if (!hasNvWithSafeCAN) {
                // invokeLater shows the warning only after the current event has finished, so the
                // value below is stored first.
                SwingUtilities.invokeLater(
                        () -> DataLogSafeWarningHandler.showSafeCANWarning(mediator.getMcpMainView().getPanel()));
            }
        }
        // The value is stored even when it is unchanged; only the re-check below depends on a
        // change.
        channel.getNetVar().setSafeCan(newValue);
        if (newValue != currentValue) {
            ((DlgMCPMainView) mediator.getMcpMainView()).detectSafeCanWarning();
        }
        // DataLogSafeWarningHandler : end
    }

    boolean pp_editableSafeCan(IOChannel ioCh) {
        // Editable only when the data source lacks safe-CAN support and the netvar size type is
        // SIMPLE_NETVAR.
        return !pds.isSafeCanSupported() && ioCh.getNetVar().getNetVarSizeType() == NetVarSizeType.SIMPLE_NETVAR;
    }

}
