/*
 * Carries a dragged table channel, together with its source plot, plot data, chart handler and
 * table, from a drag to the drop targets.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;

public class ChartTableTransferData {
	private ChartPlot cp;
	private ChartChannelsTable cct;
	private ChartPlotData plotData;
	private ChartHandler ch;
	private ChartChannelData ccd;
	
	/**
	 * Package-private, so only the dnd package creates it; ccd may be null when the dragged cell
	 * holds no channel.
	 */
	ChartTableTransferData(ChartPlot cp, ChartPlotData plotData, ChartHandler ch, ChartChannelsTable cct, ChartChannelData ccd) {
		this.ccd = ccd;
		this.plotData = plotData;
		this.ch = ch;
		this.cct = cct;
		this.cp = cp;
	}
	
	public ChartPlot getCp() {
		return cp;
	}

	public ChartChannelData getCCD() {
		return ccd;
	}

	public ChartPlotData getPlotData() {
		return plotData;
	}

	public ChartHandler getChartHandler() {
		return ch;
	}

	public ChartChannelsTable getChartChannelsTable() {
		return cct;
	}
}
