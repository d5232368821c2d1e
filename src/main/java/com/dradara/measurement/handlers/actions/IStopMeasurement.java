package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.property.MeasurementContainer;

/**
 * CloseMeasurement calls this before asking whether to save unsaved data.
 */
public interface IStopMeasurement
{
	/**
	 * Stop the measurement.
	 * 
	 * @param mc
	 */
	public void stopMeasurement(MeasurementContainer mc);
}
