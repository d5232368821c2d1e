/*
 * Carries a new name for a plot; getName returns the requested new name, not the plot's current
 * one.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class ChartPlotDataNameChangeDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartPlotData cpd;
	/**
	 * Holds the name passed to the constructor, stored without any check, so empty and null are
	 * kept.
	 */
	private String name;
	
	public ChartPlotDataNameChangeDescriptor(ChartPlotData cpd, String name) {
		this.cpd = cpd;
		this.name = name;
	}

	public ChartPlotData getCpd() {
		return cpd;
	}

	public String getName() {
		return name;
	}

}
