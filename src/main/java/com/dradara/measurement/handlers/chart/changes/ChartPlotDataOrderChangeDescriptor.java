/*
 * Records that a plot should move to a new position, holding only the plot and its target index.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartPlotDataOrderChangeDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartPlotData cpd;
	/**
	 * Not checked against any bounds here; any int, negative included, is stored.
	 */
	private int newIndex;
	
	public ChartPlotDataOrderChangeDescriptor(ChartPlotData cpd, int newIndex) {
		this.cpd = cpd;
		this.newIndex = newIndex;
	}

	public ChartPlotData getCpd() {
		return cpd;
	}

	public int getNewIndex() {
		return newIndex;
	}

}
