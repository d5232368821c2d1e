/*
 * Carries a requested min/max mode for one channel of a plot: the base class keeps the plot and
 * channel, and this subclass adds the MinMaxMode.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataMinMaxChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {
	
	/**
	 * Set once in the constructor with no validation; whatever MinMaxMode is passed, null
	 * included, is returned unchanged.
	 */
	private MinMaxMode newMinMaxMode;

	public ChartChannelDataMinMaxChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, MinMaxMode newMinMaxMode) {
		super(cpd, ccd);
		this.newMinMaxMode = newMinMaxMode;
	}

	public MinMaxMode getNewMinMaxMode() {
		return newMinMaxMode;
	}
	
}
