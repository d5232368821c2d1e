/*
 * Carries a requested display mode for one channel of a plot: the plot and channel stay in the
 * base class, and this subclass adds the new DisplayMode.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.measurement.configurationdata.DisplayedChannel.DisplayMode;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataDisplayModeChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {
	
	/**
	 * Assigned once in the constructor with no null check, and no method here changes it
	 * afterwards.
	 */
	private DisplayMode newDisplayMode;

	public ChartChannelDataDisplayModeChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, DisplayMode newDisplayMode) {
		super(cpd, ccd);
		this.newDisplayMode = newDisplayMode;
	}

	public DisplayMode getNewDisplayMode() {
		return newDisplayMode;
	}
	
}
