/*
 * Abstract base for per-channel property changes: it stores the plot and the channel once, so each
 * subclass only adds its own new value and getter.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public abstract class ChartChannelDataPropetyChangeDescriptor implements IChartDataContainerChangeDescriptor{
	
	private ChartPlotData cpd;
	private ChartChannelData ccd;
	
	/**
	 * Both references are kept as given, with no null check and no copy.
	 */
	public ChartChannelDataPropetyChangeDescriptor(ChartPlotData cpd, ChartChannelData ccd) {
		this.cpd = cpd;
		this.ccd = ccd;
	}
	
	public ChartPlotData getCpd() {
		return cpd;
	}

	public ChartChannelData getCcd() {
		return ccd;
	}

}
