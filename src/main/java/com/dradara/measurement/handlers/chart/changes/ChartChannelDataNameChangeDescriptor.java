/*
 * Carries a new name for one channel of a plot, added to the plot and channel held by the base
 * class.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartChannelDataNameChangeDescriptor extends ChartChannelDataPropetyChangeDescriptor {

	/**
	 * Kept as given, so an empty or null name reaches getNewName unchanged.
	 */
	private String newName;
	
	public ChartChannelDataNameChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd, String newName) {
		super(cpd, ccd);
		this.newName = newName;
	}

	public String getNewName() {
		return newName;
	}

}
