/*
 * A stateless factory that creates a channel list window from a measurement container, its window
 * handler and the frame window it belongs to.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.ui.chart.ui.MeasChannelListWindow;
import com.dradara.util.ui.chart.ui.MeasChannelListWindowHandler;

public class MeasChannelListWindowBuilder {
	
	
	public MeasChannelListWindowBuilder() {
	}
	
	/**
	 * A new window is built on every call; nothing is cached, so two calls give two separate
	 * windows.
	 */
	public MeasChannelListWindow build(MeasurementContainer mc,
			MeasChannelListWindowHandler handler, 
			MeasurementFrameWindow fw) {

		return new MeasChannelListWindow(	mc,
																handler,
																fw );
	}
}
