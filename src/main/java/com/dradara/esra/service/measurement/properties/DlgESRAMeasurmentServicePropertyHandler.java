/*
 * Extends the ESRA handler with its own channel list and a per-sample-time limit of 60 channels.
 * addChannel ignores a channel that is already present and otherwise runs checkForAddChannel
 * first, so the list changes only when the check passes. The check counts the stored channels that
 * share the new channel's sample time and throws once that count reaches
 * maxNumberOfMeasureableChannel, an inherited field that the constructor sets. getChannelMap then
 * sorts the stored channels into one list per supported sample time for whoever drives the
 * measurement.
 */
package com.dradara.esra.service.measurement.properties;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.measurement.properties.exception.MeasuredChannelsOverTheLimitException;
import com.dradara.esra.service.measurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.dradara.util.ILogView;

public class DlgESRAMeasurmentServicePropertyHandler extends ESRAMeasurmentServicePropertyHandler {
    /**
     * The limit counts channels per sample time, not in total, so 60 channels at 5 ms and 60 more
     * at 10 ms are all accepted.
     */
    public static final int MAX_NUMBER_OF_MEASUREABLE_CHANNEL = 60;
    private List<IESRAMeasurementChannel> channels;

    public DlgESRAMeasurmentServicePropertyHandler(int nodeNumber, String boardName,
            String applicationName, int addressSizeInBits, BSWGeneration bswGEN,
            IMeasurementChannel errorChannel, boolean isDCU) {
        super(nodeNumber, boardName, applicationName, addressSizeInBits, bswGEN, errorChannel,
                isDCU);

        channels = new ArrayList<>();
        // Set after the super constructor returns, so checkForAddChannel in this class compares
        // against 60.
        maxNumberOfMeasureableChannel = DlgESRAMeasurmentServicePropertyHandler.MAX_NUMBER_OF_MEASUREABLE_CHANNEL;
    }

    /**
     * @param channelToBeAdded
     *            to the level to be inserted
     *
     * @throws MeasurementServicePropertyHandlerException
     *             in case of error will be thrown
     */
    @Override
    public void addChannel(IESRAMeasurementChannel channelToBeAdded)
    throws MeasurementServicePropertyHandlerException {
        // A duplicate, as judged by equals, returns before the limit check, so adding the same
        // channel again never throws.
        if (channels.contains(channelToBeAdded)) {
            return;
        }
        // Throws before the add, which leaves the list unchanged when the limit is hit.
        checkForAddChannel(channelToBeAdded);
        channels.add(channelToBeAdded);
    }

    /**
     * @param channelToBeRemoved
     *            to be removed
     */
    @Override
    public void removeChannel(IESRAMeasurementChannel channelToBeRemoved) {
        if (!channels.contains(channelToBeRemoved)) {
            return;
        }
        channels.remove(channelToBeRemoved);
    }

    /**
     * @param channel
     *            to be analyzed
     *
     * @throws MeasurementServicePropertyHandlerException
     *             in case of error
     */
    @Override
    public void checkForAddChannel(IESRAMeasurementChannel channel)
    throws MeasurementServicePropertyHandlerException {
        // Sample times are compared with ==, so only the same object counts as a match.
        int channelsForSampleTime = 0;
        for (IESRAMeasurementChannel existingChannel : channels) {
            if (existingChannel.getSampleTime() == channel.getSampleTime()) {
                channelsForSampleTime++;
            }
        }

        // Example: with 60 channels stored at 100 ms, the count is 60 and the call throws with 61
        // and 60; with 59 stored, the add goes ahead.
        if (channelsForSampleTime >= maxNumberOfMeasureableChannel) {
            throw new MeasuredChannelsOverTheLimitException(channelsForSampleTime + 1,
                    maxNumberOfMeasureableChannel);
        }
    }

    /**
     * @return a map which contains the (SampleTimes -> IESRAMeasurementChannel list) pairs.
     */
    public Map<SampleTimes, List<IESRAMeasurementChannel>> getChannelMap() {
        // A new map is built on each call and pre-filled with an empty list for eight sample
        // times, so each of those keys is present even when no channel uses it.
        Map<SampleTimes, List<IESRAMeasurementChannel>> channelMap = new HashMap<>();

        channelMap.put(SampleTimes.SAMPLE_5MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_10MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_20MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_50MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_100MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_200MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_500MS, new ArrayList<IESRAMeasurementChannel>());
        channelMap.put(SampleTimes.SAMPLE_1S, new ArrayList<IESRAMeasurementChannel>());

        for (IESRAMeasurementChannel existingChannel : channels) {
            // A channel whose sample time is not one of the eight keys, null included, is written
            // to the customer log and left out of the map instead of throwing.
            if (channelMap.containsKey(existingChannel.getSampleTime())) {
                channelMap.get(existingChannel.getSampleTime()).add(existingChannel);
            } else {
                LogViewTransmitter.create().println(ILogView.CUSTOMER,
                        "Illegal sample time at channel \"" + existingChannel.toString()
                        + "\": " + existingChannel.getSampleTime());
            }
        }
        return channelMap;
    }
}
