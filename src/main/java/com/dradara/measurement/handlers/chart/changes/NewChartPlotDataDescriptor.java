/*
 * Records a plot to be added together with the index it should take; getCgd returns the stored
 * plot.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class NewChartPlotDataDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartPlotData cpd;
	/**
	 * Stored without any range check, so negative values are kept as passed.
	 */
	private int newIndex;
	
	public NewChartPlotDataDescriptor(ChartPlotData cpd, int newIndex) {
		this.cpd = cpd;
		this.newIndex = newIndex;
	}
	
	public ChartPlotData getCgd()
	{
		return cpd;
	}
	
	public int getNewIndex() {
		return newIndex;
	}
	
}
