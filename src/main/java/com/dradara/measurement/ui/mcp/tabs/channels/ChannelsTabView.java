/*
 * Lets the user add data-source channels to the measurement configuration's managed channels,
 * either plain or also selected for measurement, and builds the panel that shows them. The view
 * creates its ChannelsTabPanel in createPanel and then forwards selection changes and search
 * reruns to it, so createPanel has to run before setSelectedObject or redoSearch. Adding a channel
 * gathers the channels it depends on through the ChannelHandler, picks the target channel group
 * from the resource panel's selection, and registers each managed channel with the resource panel
 * before refreshing it once. Most other getters just pass through to the mediator.
 */
package com.dradara.measurement.ui.mcp.tabs.channels;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.searchengine.SearchEngine;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.ITabView;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JPanel;

public class ChannelsTabView implements IChannelsTabUsedInterface, ITabView {

    /**
     * Built once from the mediator's MLS handler and channel handler, and handed out to the panel
     * through getSearchEngine.
     */
    private final SearchEngine searchEngine;

    private final MeasurementConfigurationPanelMediator mediator;

    /**
     * Null until createPanel runs; setSelectedObject and redoSearch dereference it.
     */
    private ChannelsTabPanel panel;

    private ISelectedObject currentIso = null;

    public ChannelsTabView(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
        searchEngine = new SearchEngine(mediator.getMLSHandler(), this.mediator.getController().getChannelHandler());
    }

    /**
     * Selection blocking has no effect here: block and unblock do nothing, and isSelectionBlocked
     * always returns false.
     */
    @Override
    public void blockSelection() {
        ;
    }

    @Override
    public void unblockSelection() {
        ;
    }

    @Override
    public boolean isSelectionBlocked() {
        return false;
    }

    @Override
    public JPanel createPanel() {
        panel = new ChannelsTabPanel(this);
        return panel;
    }

    @Override
    public void setSelectedObject(ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childSelectedISOs) {
        // Records the selected object passed in by the caller.
        this.currentIso = iso;
        // Only the sibling list reaches the panel; the child selections are not used by this tab.
        panel.selectedObjectChanged(iso, siblingsWithISO);
    }

    @Override
    public String getHelpId() {
        return "mea_channels_tab";
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    public boolean isSaveAble() {
        return true;
    }

    @Override
    public void refresh() {
        ;
    }

    @Override
    public String getTitle() {
        // The title is looked up under the key "Channels" in the shared tabs resource bundle.
        return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("Channels");
    }

    @Override
    public void ct_addChannelToManagedChannels(IDSChannel channel, boolean withSelection) {
        // A single channel is wrapped in a one-element list so both entry points share the same
        // grouping, naming and selection logic.
        List<IDSChannel> channelList = new ArrayList<>();
        channelList.add(channel);
        ct_addChannelsToManagedChannels(channelList, withSelection);
    }

    @Override
    public void ct_addChannelsToManagedChannels(List<IDSChannel> channels, boolean withSelection) {
        // The resource panel's current selection decides which channel group receives the
        // channels.
        ISelectedObject selectedObject = mediator.getResourcePanelView().getSelectedObject();

        ChannelHandler channelHandler = mediator.getController().getChannelHandler();
        MeasurementConfigurationData mcd = mediator.getConfiguration();
        DataSourceHandlerContainer dshc = mediator.getController().getDataSourceHandlerContainer();
        // Names are reset on the caller's channels before their dependencies are collected.
        channelHandler.resetNames(mediator.getController(), mcd, channels);
        // The LinkedHashSet keeps insertion order and drops equal entries, so dependencies come
        // first and then the requested channels. For example, asking for A, which uses B, gives
        // [B, A-clone], and a requested channel equal to a dependency is kept only once.
        LinkedHashSet<IDSChannel> channelsToAdd = new LinkedHashSet<>();
        // add all associated channels
        for (IDSChannel dc : channels) {
            channelsToAdd.addAll(channelHandler.getUsedDSChannels(dc, dshc));
        }
        // add selected channels also if it is necessary
        for (IDSChannel c : channels) {
            // Clones are stored, not the table's own channel objects.
            channelsToAdd.add(c.cloneIDSChannel());
        }

        ChannelGroup chg;
        if (selectedObject != null && selectedObject.getChannelGroup() != null) {
            chg = selectedObject.getChannelGroup();
        } else {
            // With no selected group, the first group of the configuration is used; this requires
            // at least one group to exist.
            chg = mediator.getConfiguration().getChannelGroups().get(0);
        }
        // The check runs on the requested channels only, and its result is given unique names
        // within the target group.
        channelHandler.generateUniqueNames(mediator, mcd, channelHandler.checkChannels(mediator, channels, chg, withSelection), chg);

        // In plain mode every collected channel is added as managed but not selected and is marked
        // as not chosen by hand.
        if(!withSelection) {

            for (IDSChannel dc : channelsToAdd) {
                ManagedChannel mc = channelHandler.addChannelToManagedChannels(mcd, mediator.getController(), chg, dc, false, false);

                // A null result is skipped, so no entry is added to the resource panel for that
                // channel.
                if (mc != null) {
                    mc.setSelectedByHand(false);
                    mediator.getResourcePanelView().addManagedChannel(chg, mc);

                }
            }
            mediator.getResourcePanelView().refresh();
        } else {
            // In selection mode only channels not already selected in the group go on to the check
            // and the add.
            List<IDSChannel> channelsToSelect = new ArrayList<>();
            for (IDSChannel dc : channelsToAdd) {
                if (!mediator.getController().getChannelHandler().isChannelSelected(chg, dc)) {
                    channelsToSelect.add(dc);
                }
            }
            try {
                // This check runs before any channel is added; if it throws a
                // MeasurementException, nothing is added or selected and an error dialog is shown.
                channelHandler.checkSelectChannelsForMeasurement(chg, mediator.getConfiguration(), mediator.getController(), channelsToSelect, dshc);
                for (IDSChannel dc : channelsToSelect) {
                    // The last argument is true only for channels equal to one the caller asked
                    // for, so pulled-in dependencies pass false.
                    ManagedChannel mc = channelHandler.addChannelToManagedChannels(mcd, mediator.getController(), chg, dc, true, channels.contains(dc));
                    if (mc != null){
                        mc.setSelectedByHand(true);
                        mediator.getResourcePanelView().addManagedChannel(chg, mc);
                    } else {
                        // channel is already managed: select the existing managed channel
                        for(ManagedChannel actMc : chg.getManagedChannels().get(dc.getDataSource())){
                            // Equality comparison: an equal channel matches, not only the exact
                            // instance.
                            if(dc.equals(actMc.getChannel())){
                                channelHandler.selectChannelForMeasurementWithoutCheck(mcd, chg, actMc, mediator.getController(), channels.contains(dc));
                                break;
                            }
                        }
                    }

                }
                // One refresh after the loop covers every channel added or selected.
                mediator.getResourcePanelView().refresh();
            } catch (MeasurementException ex) {
                mediator.getMcpMainView().showError(ChannelsTabResourceBundle.getString("The_channel_cannot_be_selected."), ex.getMessage(), true);
            }
        }
    }

    @Override
    public MeasurementConfigurationData getConfiguration() {
        return mediator.getConfiguration();
    }

    @Override
    public MeasurementConfigurationController getController() {
        return mediator.getController();
    }

    @Override
    public ISelectedObject getSelectedObject() {
        return mediator.getResourcePanelView().getSelectedObject();
    }

    @Override
    public SearchEngine getSearchEngine() {
        return searchEngine;
    }

    @Override
    public void redoSearch() {
        panel.redoSearch();
    }

    @Override
    public IMLSHandler getMLSHandler() {
        return mediator.getMLSHandler();
    }

    @Override
    public MeasurementProperties getProperties() {
        return mediator.getMeasurementContainer().getProperties();
    }
}
