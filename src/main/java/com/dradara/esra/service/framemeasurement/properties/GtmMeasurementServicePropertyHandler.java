/*
 * Collects the GTM channels chosen for measurement in insertion order, and reports the handler as
 * activated as soon as one has been added.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.IGtmChannel;
import com.dradara.measurement.service.IMeasurementServicePropertyHandler;

import java.util.ArrayList;
import java.util.List;

public class GtmMeasurementServicePropertyHandler extends AbstractGtmMeasurementServicePropertyHandler implements IMeasurementServicePropertyHandler {
	/**
	 * Id of container frame.
	 */
	private int frameId;
	
	/**
	 * Duplicates are not filtered, and getMeasuredChannels hands out this live list.
	 */
	private List<IGtmChannel> measuredChannels = new ArrayList<>();
	
	public void addMeasuredChannel(IGtmChannel channel)
	{
		measuredChannels.add(channel);
	}
	
	public List<IGtmChannel> getMeasuredChannels()
	{
		return measuredChannels;
	}
	
	@Override
	public boolean isActivated()
	{
		return !measuredChannels.isEmpty();
	}
	
}
