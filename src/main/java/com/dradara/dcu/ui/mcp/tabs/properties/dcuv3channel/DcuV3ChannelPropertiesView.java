/*
 * Mediator for the DCUv3 channel properties tab: it turns the selected tree node, which may be a
 * graph page, a panel page, a page-id folder or a single channel, into the list of DCUv3 channels
 * shown in the panel. createPanel works out the page type from the node, then reuses the previous
 * panel when page type and channel group match and builds a new one otherwise. refreshSiblings
 * rebuilds the inherited sibling list from the resource tree according to the node type, and
 * getChannels and updateDataModelOnUI convert that list into channels for the panel. Panel edits
 * come back through the IChannelProperties methods handled by the base view.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.dcuv3channel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuPageIdFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3ChannelSO;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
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
 * Properties view of DCUv3 channels.
 */
public class DcuV3ChannelPropertiesView extends AbstractChannelPropertiesView implements IChannelProperties {

    /**
     * Set by createPanel; updateDataModelOnUI uses it, so createPanel must run first.
     */
    private DcuV3ChannelPropertiesPanel panel;

    /**
     * Constructor.
     *
     * @param mediator MeasurementConfigurationPanelMediator
     * @param selectedObject with a DSChannel object
     * @param siblingsOfChh siblings
     */
    public DcuV3ChannelPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject,
                                                                        List<ISelectedObject> siblingsOfChh) {
        super(mediator, selectedObject, siblingsOfChh);
    }

    @Override
    public JPanel getMCPPanel() {
        // The main configuration panel, obtained through the mediator.
        return this.mediator.getMcpMainView().getPanel();
    }

    @Override
	public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // The selected object must be a DcuDataSourceSO, otherwise this cast throws
        // ClassCastException.
        DcuDataSourceSO dcuDsSO = (DcuDataSourceSO)selectedObject;
        PageType pageType = null;
        // A page node fixes the page type directly, a page-id folder carries its own, and a
        // channel node takes it from its channel.
        switch (dcuDsSO.getType()) {

        case GRAPH_PAGE:
            pageType = PageType.GRAPH;
            break;
        case PANEL_PAGE:
            pageType = PageType.PANEL;
            break;
        case PAGE_ID:
            DcuPageIdFolderSO pageIdSO = (DcuPageIdFolderSO)dcuDsSO;
            pageType = pageIdSO.getPageType();
            break;
        case DCUV3_CHANNEL:
            DcuV3ChannelSO channelSO = (DcuV3ChannelSO)dcuDsSO;
            pageType = ((DcuV3Channel)channelSO.getManagedChannel().getChannel()).getPageType();
            break;
        // Any other node type is treated as a graph page.
        default:
            pageType = PageType.GRAPH;
            break;
        }

        // Reuse needs an existing DCUv3 panel whose page type and channel group id both match the
        // current selection; e.g. moving between two channels of the same group on a PANEL page
        // keeps the panel.
        if(oldPanel instanceof DcuV3ChannelPropertiesPanel
        && ((pageType == ((DcuV3ChannelPropertiesPanel)oldPanel).getPageType())
        && (((DcuV3ChannelPropertiesPanel)oldPanel).getChgId() == selectedObject.getChannelGroup().getId()))){
            // A reused panel gets the fresh channel list first and is then updated to refer to
            // this view.
            panel = (DcuV3ChannelPropertiesPanel) oldPanel;
            panel.setChannels(getChannels());
            panel.updatePanel(this);
        }else {
            // A new panel uses this view as its mediator and gets the channel list after
            // construction.
            panel = new DcuV3ChannelPropertiesPanel(this);
            panel.setChannels(getChannels());
        }
        // The page type is stored in either case so the next call can compare against it.
        panel.setPageType(pageType);
        // A channel node preselects its own channel; page and folder nodes pass null.
        panel.setSelectedRow(isChannel() ? (DcuV3Channel)selectedObject.getManagedChannel().getChannel() : null);
        return panel;
    }

    /**
     *
     * @return list of DCUv3 channels
     */
    private List<DcuV3Channel> getChannels() {
        // Builds a new list each time from the current sibling objects; a non-DCUv3 channel among
        // them causes a ClassCastException.
        List<DcuV3Channel> channels = new ArrayList<>();
        for (ISelectedObject element : siblingsOfSO) {
            // Each sibling contributes the channel wrapped in its managed channel, in sibling
            // order.
            channels.add((DcuV3Channel)element.getManagedChannel().getChannel());
        }
        return channels;
    }

    /**
     * Returns selectedObject is a channel or not.
     *
     * @return true if selected object is a channel, else false
     */
    public boolean isChannel() {
        return (((DcuDataSourceSO)selectedObject).getType() == DcuDataSourceSO.Type.DCUV3_CHANNEL);
    }

    /**
     * Checks for specified a channel is the only channel of the
     * specified Channel group on the specified page type and page id or not.
     *
     * @param chg Channel group
     * @param deletedSO Selected object
     * @param channel channel to delete
     *
     * @return true if no channel of the group has the same page type and page id, else false
     */
    public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        // Only the managed channels of the deleted object's data source within the group are
        // checked.
        boolean onlyChild = true;
        for (ManagedChannel mc : chg.getManagedChannels(deletedSO.getDataSource())) {
            // The first channel of the group with the same page type and page id as the given
            // channel ends the search with false; e.g. another channel on a PANEL page with id 3
            // blocks a PANEL/3 channel from being the only child.
            if(mc.getChannel() instanceof DcuV3Channel
                &&((DcuV3Channel)mc.getChannel()).getPageType().equals(((DcuV3Channel)channel).getPageType())
                &&((DcuV3Channel)mc.getChannel()).getPageId() == ((DcuV3Channel)channel).getPageId()) {
                onlyChild = false;
                break;
            }
        }
        return onlyChild;
    }

    /**
     * Refresh siblings(DCU channels) of selectedObject.
     */
    public void refreshSiblings() {
        // Node types not handled below leave the current sibling list unchanged.
        switch (((DcuDataSourceSO)selectedObject).getType()) {
        case GRAPH_PAGE:
        case PANEL_PAGE:
            siblingsOfSO = new ArrayList<>();
            // For a page node the channels sit two levels down, so the children of each child are
            // collected into one list.
            List<ISelectedObject> childern = mediator.getResourcePanelView().getChildren(selectedObject);
            for (ISelectedObject c : childern) {
                siblingsOfSO.addAll(mediator.getResourcePanelView().getChildren(c));
            }
            break;
        case PAGE_ID:
            // For a page-id folder its direct children are the channels.
            siblingsOfSO = mediator.getResourcePanelView().getChildren(selectedObject);
            break;
        case DCUV3_CHANNEL:
            // For a channel node the list is the channel's siblings in the resource tree.
            siblingsOfSO = mediator.getResourcePanelView().getSiblings(selectedObject);
            break;
        default:
            break;
        }
    }

    /**
     * Return full path of channels group.
     *
     * @return full path of the channel group
     */
    public String getChannelFullPath() {
        String ret = "";
        if (isChannel()) {
            // The channel's own path ends with a '.'-separated name, which is cut off so the group
            // path remains, e.g. "A.B.ch1" gives "A.B"; the path must contain at least one '.'.
            String fullPath = mediator.getMLSHandler().getPath(selectedObject);
            ret = fullPath.substring(0, fullPath.lastIndexOf('.'));
        }else {
            // For page and folder nodes the node's own path is returned.
            ret = mediator.getMLSHandler().getPath(selectedObject);
        }
        return ret;
    }

    @Override
    protected void updateDataModelOnUI() {
        // Pushes the current siblings' channels into the existing panel.
        panel.setChannels(getChannels());
    }


}
