/*
 * Extends the ESRA handler with a limit of 60 measured channels per sample time and a view of the
 * configured channels grouped by sample time. checkForAddChannel only validates and does not add
 * the channel. getChannelMap rebuilds the grouping from the inherited channel collection on every
 * call.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasuredChannelsOverTheLimitException;
import com.dradara.esra.service.framemeasurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.dradara.util.ILogView;

public class DlgESRAMeasurmentServicePropertyHandler extends ESRAMeasurmentServicePropertyHandler {

	public static final int MAX_NUMBER_OF_MEASUREABLE_CHANNEL = 60;

	public DlgESRAMeasurmentServicePropertyHandler(final int nodeNumber,final String boardName,final String applicationName,
			final int addressSizeInBits,final BSWGeneration bswGEN,
			final IMeasurementChannel errorChannel, final boolean isDCU)
	{
		super(nodeNumber, boardName,applicationName,addressSizeInBits, bswGEN, 
        		errorChannel,isDCU);
		// Set after super() so it replaces whatever limit the parent constructor assigned; the
		// check below then uses 60.
		maxNumberOfMeasureableChannel = MAX_NUMBER_OF_MEASUREABLE_CHANNEL;
	}

	/**
	 * Counts the existing channels with the same sample time and throws once that count has
	 * reached the limit. For example, with 60 channels at 10 ms, a new 10 ms channel is rejected
	 * with 61 requested against 60 allowed, while a 20 ms channel still passes.
	 */
	public void checkForAddChannel(IESRAMeasurementChannel channel) throws MeasurementServicePropertyHandlerException{
		//check the number of measurable channels
		int channelsForSampleTime = 0;
		for (IESRAMeasurementChannel existingChannel : channels) {
			if (existingChannel.getSampleTime() == channel.getSampleTime()) {
				channelsForSampleTime++;

			}
		}
		if (channelsForSampleTime >= maxNumberOfMeasureableChannel) {

			throw new MeasuredChannelsOverTheLimitException(channelsForSampleTime + 1, maxNumberOfMeasureableChannel);
		}
	}
	
	public Map<SampleTimes, List<IESRAMeasurementChannel>> getChannelMap() {
		// Each of the eight supported sample times is seeded with an empty list, so callers get a
		// list for every key even when no channel uses it.
		Map<SampleTimes, List<IESRAMeasurementChannel>> channelMap = new HashMap<SampleTimes, List<IESRAMeasurementChannel>>();
		
		channelMap.put(SampleTimes.SAMPLE_5MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_10MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_20MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_50MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_100MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_200MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_500MS, new ArrayList<IESRAMeasurementChannel>());
		channelMap.put(SampleTimes.SAMPLE_1S, new ArrayList<IESRAMeasurementChannel>());
		
		for (IESRAMeasurementChannel existingChannel : channels) {
			// Channels whose sample time is not one of the seeded keys, null included, are
			// reported to the customer log and left out of the map.
			if (!channelMap.containsKey(existingChannel.getSampleTime())) {
				LogViewTransmitter.create().println(ILogView.CUSTOMER, "Illegal sample time at channel \"" + existingChannel.toString() + "\": "
						+ existingChannel.getSampleTime());
			} else {
				channelMap.get(existingChannel.getSampleTime()).add(existingChannel);
			}
		}

		return channelMap;
	}
}
