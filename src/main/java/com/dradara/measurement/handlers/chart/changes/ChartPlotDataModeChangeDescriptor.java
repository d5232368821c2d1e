/*
 * Carries a requested mode for a plot, pairing the plot with a value of the MODE enum nested in
 * ChartPlotData.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData.MODE;

public class ChartPlotDataModeChangeDescriptor implements IChartDataContainerChangeDescriptor{

	private ChartPlotData cpd;
	/**
	 * Set only in the constructor; a null mode is stored as passed and returned by getNewMode
	 * without any check.
	 */
	private MODE newMode;
	
	public ChartPlotDataModeChangeDescriptor(ChartPlotData cpd, MODE newMode) {
		this.cpd = cpd;
		this.newMode = newMode;
	}

	public ChartPlotData getCpd() {
		return cpd;
	}

	public MODE getNewMode() {
		return newMode;
	}
	
}
