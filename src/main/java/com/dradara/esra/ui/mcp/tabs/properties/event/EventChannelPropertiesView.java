/*
 * Mediator for the event-channel properties tab. createPanel builds a panel for the selected
 * object, or reuses the previous one, and fills it with the selected object's siblings as
 * channels. It then selects a row and records the board. Later channel refreshes go to the same
 * panel, so createPanel must run first. It also answers path and sibling questions for the
 * selected object.
 */
package com.dradara.esra.ui.mcp.tabs.properties.event;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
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

public class EventChannelPropertiesView extends AbstractChannelPropertiesView implements IChannelProperties {

    private EventChannelPropertiesPanel panel;

    @Override
    public JPanel getMCPPanel() {
        return mediator.getMcpMainView().getPanel();
    }
/**
 * The constructor of the EventChannelPropertiesView class.
 * @param mediator the MeasurementConfigurationPanelMediator
 * @param selectedObject the current selected object
 * @param siblingsOfSO the siblings of the selected object
 */
    public EventChannelPropertiesView(MeasurementConfigurationPanelMediator mediator,
                                      ISelectedObject selectedObject,
                                 List<ISelectedObject> siblingsOfSO) {
        super(mediator, selectedObject, siblingsOfSO);
    }

    @Override
    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // Takes the board from the selected channel. When no channel is selected, the selected
        // object must be a BoardSO.
        final Board board = selectedObject.getManagedChannel() != null ? ((EventChannel) selectedObject.getManagedChannel().getChannel()).getBoard() :
                ((BoardSO) selectedObject).getBoard();
        // The old panel is reused only if it shows the same board and the same channel group id.
        // It gets the new channel list before updatePanel runs. Any other case builds a new panel.
        if (oldPanel instanceof EventChannelPropertiesPanel &&
                board != null &&
                board.equals(((EventChannelPropertiesPanel) oldPanel).getBoard()) &&
                ((EventChannelPropertiesPanel) oldPanel).getChgId() == selectedObject.getChannelGroup().getId()) {
            panel = (EventChannelPropertiesPanel) oldPanel;
            panel.setChannels(getChannels());
            panel.updatePanel(this);
        } else {
            panel = new EventChannelPropertiesPanel(this);
            panel.setChannels(getChannels());
        }
        // A selected channel selects its own row; a selected board selects the first row.
        if (isChannel()) {
            panel.setSelectedRow((EventChannel) selectedObject.getManagedChannel().getChannel());
        } else {
            panel.setSelectedRow(0);
        }
        // Recorded last so the next createPanel call can compare against this board.
        panel.setBoard(board);
        return panel;
    }

    /**
     * Gives one row per sibling, in sibling order. Every sibling must have a managed channel that
     * is an EventChannel.
     */
    private List<EventChannel> getChannels() {
        final List<EventChannel> channels = new ArrayList<EventChannel>();
        for (ISelectedObject element : siblingsOfSO) {
            channels.add((EventChannel) element.getManagedChannel().getChannel());
        }
        return channels;
    }

    /**
     * Returns true if SO is a channel.
     * @return  true if SO is a channel
     */
    public boolean isChannel() {
        return selectedObject.getManagedChannel() != null;
    }

    /**
     * Returns false as soon as any event channel in the group, for this data source, has the same
     * board object as the given channel. Otherwise it returns true, which includes an empty group.
     */
    public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
        boolean onlyChild = true;
        for(ManagedChannel mc : chg.getManagedChannels(selectedObject.getDataSource())) {
            if (mc.getChannel() instanceof EventChannel &&
                    ((EventChannel) mc.getChannel()).getBoard() == ((EventChannel) channel).getBoard()) {
                onlyChild = false;
                break;
            }
        }
        return onlyChild;
    }

    @Override
    public String getChannelFullPath() {
        // For a channel, the last dot segment is dropped, so "Group.Board.Chan" gives
        // "Group.Board". The path must contain a dot, or substring is given -1.
        if (isChannel()) {
            final String fullPath = mediator.getMLSHandler().getPath(selectedObject);
            return fullPath.substring(0, fullPath.lastIndexOf('.'));
        }
        return mediator.getMLSHandler().getPath(selectedObject);
    }

    protected void updateDataModelOnUI() {
        // Sends a fresh sibling list to the panel that createPanel built.
        panel.setChannels(getChannels());
    }
}
