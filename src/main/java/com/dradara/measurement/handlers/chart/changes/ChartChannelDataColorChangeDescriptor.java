/*
 * Describes a colour change for one channel of a plot: the base class keeps the plot and channel,
 * and this subclass adds the requested Color.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;

public class ChartChannelDataColorChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {

	/**
	 * Set only in the constructor and stored as passed, so a null colour is kept rather than
	 * rejected.
	 */
	private Color newColor;
	
	public ChartChannelDataColorChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, Color newColor) {
		super(cpd, ccd);
		this.newColor = newColor;
	}
	
	public Color getNewColor() {
		return this.newColor;
	}

}
