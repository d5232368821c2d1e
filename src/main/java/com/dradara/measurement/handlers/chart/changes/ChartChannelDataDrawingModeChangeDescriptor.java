/*
 * Carries a requested drawing mode for one channel of a plot: the base class holds the plot and
 * channel, and this subclass holds the new DrawingMode.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataDrawingModeChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {
	
	/**
	 * Written only by the constructor, so the value read through the getter is always the one
	 * passed at construction.
	 */
	private DrawingMode newDrawingMode;

	public ChartChannelDataDrawingModeChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, DrawingMode newDrawingMode) {
		super(cpd, ccd);
		this.newDrawingMode = newDrawingMode;
	}

	public DrawingMode getNewDrawingMode() {
		return newDrawingMode;
	}
	
}
