/*
 * Starts a measurement with no display by running StartMeasurement with two steps overridden. The
 * display start hook does nothing, and the unsaved-measurement check always returns true.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.actions.StartMeasurement;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.property.MeasurementContainer;

public class StartMeasurementNoUI implements Runnable {

	private MeasurementConfigurationController mcc;
	private MeasurementContainer mc;
	
	public StartMeasurementNoUI(MeasurementConfigurationController mcc, MeasurementContainer mc) {
		this.mcc = mcc;
		this.mc = mc;
	}
	
	@Override
	public void run() {
		// A new anonymous subclass is built on each run, so no state carries over between runs.
		StartMeasurement sm = new StartMeasurement() {

			@Override
			protected void start_Maesurement_Display(MeasurementContainer mc, FrameDataHandler dh) {
				
			}

			@Override
			protected boolean checkUnSaveMeasurement(MeasurementContainer mc) {
				return true;
			}
			
		};
		sm.startMeasurement(mc);
	}

}
