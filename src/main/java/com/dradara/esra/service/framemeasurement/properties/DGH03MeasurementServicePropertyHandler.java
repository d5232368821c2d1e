/*
 * Collects the DGH03 channels chosen for measurement in insertion order, and reports the handler
 * as activated as soon as one has been added.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.IDGH03Channel;
import com.dradara.measurement.service.IMeasurementServicePropertyHandler;

import java.util.ArrayList;
import java.util.List;

public class DGH03MeasurementServicePropertyHandler extends AbstractDGH03MeasurementServicePropertyHandler implements IMeasurementServicePropertyHandler {
	/**
	 * Id of container frame.
	 */
	private int frameId;
	
	/**
	 * Duplicates are not filtered, and getMeasuredChannels hands out this live list.
	 */
	private List<IDGH03Channel> measuredChannels = new ArrayList<>();
	
	public void addMeasuredChannel(IDGH03Channel channel)
	{
		measuredChannels.add(channel);
	}
	
	public List<IDGH03Channel> getMeasuredChannels()
	{
		return measuredChannels;
	}
	
	@Override
	public boolean isActivated()
	{
		return !measuredChannels.isEmpty();
	}
	
}
