/*
 * Shared base for the SU06A input and output handlers. It holds the sample time in milliseconds
 * (20 by default) and an optional error channel, and supplies the localized description from the
 * measurement resource bundle.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSU06AMeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler {
	/**
	 * Sample time for measurement in ms.
	 */
	private int sampleTime = 20;

	/**
	 * Optional error channel for the measurement.
	 */
	protected IMeasurementChannel errorChannel;

	/**
	 * Builds a fresh list holding the error channel when one is set and an empty list otherwise,
	 * so callers never receive null.
	 */
	@Override
	public List<IMeasurementChannel> getErrorChannels()
	{
		List<IMeasurementChannel> ret = new ArrayList<>();

		if (errorChannel != null)
		{
			ret.add(errorChannel);
		}

		return ret;
	}

	/**
	 * @return the errorChannel
	 */
	public IMeasurementChannel getErrorChannel() {
		return errorChannel;
	}

	/**
	 * @param errorChannel the errorChannel to set
	 */
	public void setErrorChannel(IMeasurementChannel errorChannel) {
		this.errorChannel = errorChannel;
	}
	
	public int getSampleTime() {
		return sampleTime;
	}
	
	public void setSampleTime(int sampleTime) {
		this.sampleTime = sampleTime;
	}

	@Override
	public String getDescription() {
		return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("SU06A_Measurement");
	}
}
