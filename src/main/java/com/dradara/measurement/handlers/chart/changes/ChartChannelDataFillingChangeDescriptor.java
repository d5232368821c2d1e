/*
 * Carries a requested filling mode for one channel of a plot: the base class keeps the plot and
 * channel, and this subclass keeps the new FillingMode value.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataFillingChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {
	
	/**
	 * Stored exactly as passed, null included, and never reassigned after construction.
	 */
	private FillingMode newFillingMode;

	public ChartChannelDataFillingChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, FillingMode newFillingMode) {
		super(cpd, ccd);
		this.newFillingMode = newFillingMode;
	}

	public FillingMode getNewFillingMode() {
		return newFillingMode;
	}
	
}
