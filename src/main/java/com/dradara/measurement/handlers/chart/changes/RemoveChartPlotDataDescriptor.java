/*
 * Records a plot to be removed, holding only the plot reference, stored as passed.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class RemoveChartPlotDataDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartPlotData cpd;
	
	public RemoveChartPlotDataDescriptor(ChartPlotData cpd) {
		this.cpd = cpd;
	}
	
	public ChartPlotData getCpd() {
		return cpd;
	}
	
}
