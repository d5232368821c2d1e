/*
 * Configures a timing measurement around a single time channel. The handler is activated exactly
 * when a channel is set, and its description comes from the measurement resource bundle.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.ITimeChannel;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IMeasurementServicePropertyHandler;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.List;

/**
 * Measurement service property for the timing measurement.
 */
public class TimeMeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler implements IMeasurementServicePropertyHandler {
	public static final String NAME = "TimeMeasurementServicePropertyHandler";

	/**
	 * The one channel measured; null means there is nothing to measure.
	 */
	private ITimeChannel channel;

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean isActivated() {
		return (channel != null);
	}

	public ITimeChannel getChannel() {
		return channel;
	}

	/**
	 * Passing null deactivates the measurement.
	 */
	public void setChannel(final ITimeChannel channel) {
		this.channel = channel;
	}

	/**
	 * Returns null instead of a list, so callers must check for null before iterating.
	 */
	@Override
	public List<IMeasurementChannel> getErrorChannels() {
		return null;
	}

	@Override
	public String getDescription() {
		return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Time_Measurement");
	}
}
