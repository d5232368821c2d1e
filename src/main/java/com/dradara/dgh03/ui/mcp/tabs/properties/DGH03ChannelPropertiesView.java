/*
 * Links the selected tree object and its siblings to the channel properties panel. createPanel
 * reuses the previous panel when its type and channel group match, or builds a new one. Either way
 * it loads the siblings' channels, selects the chosen channel's row, and records the panel type.
 * The remaining helpers report whether the selection is a single channel or digital, build its
 * path, and check whether a channel group still holds a channel of a given class.
 */
package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03Channel;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogFolderSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DataSourceSO;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * This view is responsible for create DGH03 channel properties panel, get actual data from configuration tree
 * which are shown in channel properties panel (table). Last but not least it enable update DGH03 configuration tree model
 * in channel properties table panel.
 */
public class DGH03ChannelPropertiesView extends AbstractChannelPropertiesView implements IChannelProperties {

    private DGH03ChannelPropertiesPanel panel;

    public DGH03ChannelPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO) {
        super(mediator, selectedObject, siblingsOfSO);
    }

    public JPanel getMCPPanel() {
        return mediator.getMcpMainView().getPanel();
    }

    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // Analog channels and analog folders give ANALOG; every other selected object counts as
        // DIGITAL.
        DGH03ChannelPropertiesPanel.TYPE type = ((selectedObject instanceof DGH03AnalogChannelSO) || (selectedObject instanceof DGH03AnalogFolderSO)) ? DGH03ChannelPropertiesPanel.TYPE.ANALOG : DGH03ChannelPropertiesPanel.TYPE.DIGITAL;
        // Reuse needs a DGH03 panel of the same type showing the same channel group. For example,
        // moving from an analog folder to a digital folder in the same group builds a new panel
        // because the types differ.
        if (((oldPanel instanceof DGH03ChannelPropertiesPanel) && (((DGH03ChannelPropertiesPanel) oldPanel).getType() == type)) && (((DGH03ChannelPropertiesPanel) oldPanel).getChgId() == selectedObject.getChannelGroup().getId())) {
            panel = (DGH03ChannelPropertiesPanel) oldPanel;
            panel.setChannels(getChannels());
            panel.updatePanel(this);
        } else {
            panel = new DGH03ChannelPropertiesPanel(this);
            panel.setChannels(getChannels());
        }

        // Only a single-channel selection selects a row; folder selections leave the selection as
        // it is.
        if (isChannel()) {
            panel.setSelectedRow((DGH03Channel) selectedObject.getManagedChannel().getChannel());
        }

        // Set after creation, so the next createPanel call can compare the panel's type.
        panel.setType(type);

        return panel;
    }

    /**
     * Builds a new list on each call, in the order of siblingsOfSO. Every sibling's channel is
     * cast to DGH03Channel.
     */
    private List<DGH03Channel> getChannels() {
        List<DGH03Channel> channels = new ArrayList<DGH03Channel>();

        for (ISelectedObject element : siblingsOfSO) {
            channels.add((DGH03Channel) element.getManagedChannel().getChannel());
        }
        return channels;
    }

    /**
     * Casts selectedObject to DGH03DataSourceSO without the instanceof check that isDigital makes.
     */
    public boolean isChannel() {
        return ((((DGH03DataSourceSO) selectedObject).getType() == DGH03DataSourceSO.TYPE.ANALOG_CHANNEL) || (((DGH03DataSourceSO) selectedObject).getType() == DGH03DataSourceSO.TYPE.DIGITAL_CHANNEL));
    }

    /**
     * Returns false at the first managed channel of this data source in chg whose class equals
     * channel's class, and true only if there is none.
     */
    public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        boolean onlyChild = true;
        for (ManagedChannel mc : chg.getManagedChannels(selectedObject.getDataSource())) {
            if (mc.getChannel().getClass().equals(channel.getClass())) {
                onlyChild = false;
                break;
            }
        }
        return onlyChild;
    }

    /**
     * For a channel, the text after the last '.' is removed, so a path "A.B.C" becomes "A.B".
     * Folders keep their full path.
     */
    public String getChannelFullPath() {
        String ret = "";
        if (isChannel()) {
            String fullPath = mediator.getMLSHandler().getPath(selectedObject);
            ret = fullPath.substring(0, fullPath.lastIndexOf('.'));

        } else {
            ret = mediator.getMLSHandler().getPath(selectedObject);
        }

        return ret;
    }

    /**
     * Only digital channels and digital folders count; anything that is not a DGH03DataSourceSO
     * returns false.
     */
    boolean isDigital() {
        boolean ret = false;
        if (selectedObject instanceof DGH03DataSourceSO) {
            DGH03DataSourceSO dghIso = (DGH03DataSourceSO) selectedObject;
            if ((dghIso.getType() == DGH03DataSourceSO.TYPE.DIGITAL_CHANNEL) || (dghIso.getType() == DGH03DataSourceSO.TYPE.DIGITAL_FOLDER)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Relies on panel having been set by createPanel.
     */
    @Override
    protected void updateDataModelOnUI() {
        panel.setChannels(getChannels());
    }

}
