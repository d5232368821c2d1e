/*
 * Carries a new unit string for one channel of a plot, adding it to the plot and channel held by
 * the base class.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataUnitChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {

	/**
	 * Stored as passed, so an empty or null unit is not filtered out here.
	 */
	private String newUnit;
	
	public ChartChannelDataUnitChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, String newUnit) {
		super(cpd, ccd);
		this.newUnit = newUnit;
	}
	
	public String getNewUnit() {
		return this.newUnit;
	}

}
