package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.property.MeasurementContainer;

/**
 * Both methods expect the Swing event dispatch thread. With force true, the user cannot cancel and
 * closing the dialog counts as discard.
 */
public interface ICloseMeasurement
{
	/**
	 * Remove the GUI elements, controller objects and associated with the measurement.
	 * 
	 * @param mc
	 * @param force
	 * @return true if closing is finished.
	 */
	public boolean close_SwingThreadRequired(MeasurementContainer mc, boolean force);

	/**
	 * Checks if there is unsaved measurement data, to ask the user if to perform
	 * a save. Depending on the user's answer it allows to continue or not with
	 * a given (new, start) action.
	 * 
	 * @param mc
	 * @param force
	 * @return true if for a given action it is ok to continue.
	 */
	public boolean checkUnSaveMeasurement_SwingThreadRequired(MeasurementContainer mc, boolean force);

}
