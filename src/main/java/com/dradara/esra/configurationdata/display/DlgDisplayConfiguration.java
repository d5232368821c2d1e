/*
 * Extends the display configuration with state keyed by trigger channel: the trigger channel being
 * edited, each trigger channel's measurement windows and default plot, and a lookup from data
 * source channel to displayed channel. The maps are HashMaps, so lookups depend on the keys'
 * equals and hashCode.
 */
package com.dradara.esra.configurationdata.display;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlgDisplayConfiguration extends DisplayConfiguration {

    public DlgDisplayConfiguration(WindowMode mode) {
        super(mode);
    }

    /**
     * Null until set.
     */
    private DlgTriggerChannel currentlyEditedTriggerChannel;
    public DlgTriggerChannel getCurrentlyEditedTriggerChannel() {
        return currentlyEditedTriggerChannel;
    }
    public void setCurrentlyEditedTriggerChannel(DlgTriggerChannel triggerChannel) {
        currentlyEditedTriggerChannel = triggerChannel;
    }

    /**
     * The getter returns this map itself, so callers change a trigger channel's windows directly
     * in it.
     */
    private final Map<DlgTriggerChannel, List<MeasurementWindow>> triggerWindows = new HashMap<>();
    public Map<DlgTriggerChannel, List<MeasurementWindow>> getTriggerWindows() {
        return triggerWindows;
    }

    private Map<DlgTriggerChannel, MeasurementPlot> defaultPlots = new HashMap<>();
    public Map<DlgTriggerChannel, MeasurementPlot> getDefaultPlots() {
        return defaultPlots;
    }

    private final Map<IDSChannel, DisplayedChannel> allDisplayedChannels = new HashMap<>();

    /**
     * Returns null when no displayed channel is registered for the channel.
     */
    public DisplayedChannel getDisplayedChannelToChannel(IDSChannel channel) {
        return allDisplayedChannels.get(channel);
    }

    /**
     * Replaces any earlier entry for the channel and returns that entry, or null if there was
     * none.
     */
    public DisplayedChannel putToAllDisplayedChannels(IDSChannel channel, DisplayedChannel displayedChannel) {
        return allDisplayedChannels.put(channel, displayedChannel);
    }

    /**
     * Returns the removed displayed channel, or null if the channel had none.
     */
    public DisplayedChannel removeChannel(IDSChannel channel) {
        return allDisplayedChannels.remove(channel);
    }

}
