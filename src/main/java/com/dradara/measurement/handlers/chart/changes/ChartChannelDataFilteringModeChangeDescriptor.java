/*
 * Describes a filtering-mode change for one channel of a plot: the base class holds the plot and
 * channel, and this subclass adds the new FilteringMode.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataFilteringModeChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {

	/**
	 * Only the constructor writes this field, so each descriptor stands for a single filtering
	 * change and is not reused for another mode.
	 */
	private FilteringMode newFilteringMode;
	
	public ChartChannelDataFilteringModeChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, FilteringMode newFilteringMode) {
		super(cpd, ccd);
		this.newFilteringMode = newFilteringMode;
	}
	
	public FilteringMode getNewFilteringMode() {
		return this.newFilteringMode;
	}

}
