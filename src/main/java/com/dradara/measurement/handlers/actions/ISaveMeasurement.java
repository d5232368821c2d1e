package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.property.MeasurementContainer;

import java.awt.Component;

public interface ISaveMeasurement
{
	/**
	 * Saves the current measurement to a file chosen by the user.
	 * 
	 * @param mc
	 */
	public void saveAsMeasurement(Component parent, MeasurementContainer mc);
	/**
	 * Saves to the working data file. Asks for a file when there is none or its extension does not
	 * match.
	 */
	public void saveMeasurement(Component parent, MeasurementContainer mc);
}
