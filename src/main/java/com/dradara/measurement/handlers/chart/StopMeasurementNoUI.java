/*
 * Stops a measurement without touching the display by running StopMeasurement with its stopDisplay
 * hook overridden to do nothing. Each run builds a new anonymous subclass and calls
 * stopMeasurement on the container given to the constructor.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.actions.StopMeasurement;
import com.dradara.measurement.property.MeasurementContainer;

public class StopMeasurementNoUI implements Runnable {
	private MeasurementConfigurationController mcc;
	private MeasurementContainer mc;
	
	public StopMeasurementNoUI(MeasurementConfigurationController mcc, MeasurementContainer mc) {
		this.mcc = mcc;
		this.mc = mc;
	}
	

	@Override
	public void run() {
		StopMeasurement sp = new StopMeasurement() {

			@Override
			protected void stopDisplay(MeasurementConfigurationController mcc, MeasurementContainer mc) {
				// do nothing
			}
			
		};
		
		sp.stopMeasurement(mc);
	}

}
