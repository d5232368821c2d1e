/*
 * Declares a builder that creates the measurement frame windows for a measurement container, its
 * configuration controller and a display data handler, and that supplies the icons for the status
 * bar.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.statusbarcomponents.Icons;

import java.util.List;

public interface IFrameWindowBuilder {
	
	public List<MeasurementFrameWindow> build(	MeasurementContainer mc, 
												MeasurementConfigurationController mcc,
												DisplayDataHandler dh);
	
	public List<Icons> getStatusBarIcons();

}
