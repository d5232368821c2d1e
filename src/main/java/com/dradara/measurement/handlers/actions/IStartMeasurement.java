package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.property.MeasurementContainer;

/**
 * StartMeasurement may return without starting, after a cancel or a failed setup.
 */
public interface IStartMeasurement
{
	/**
	 * Prepare the connections and services for the measurement to run.
	 * 
	 * @param mc
	 */
	public void startMeasurement(MeasurementContainer mc);
}
