/*
 * Records that a channel should move to a new position; unlike the property descriptors it holds
 * no plot, only the channel and the target index.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;

public class ChartChannelDataOrderChangeDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartChannelData ccd;
	/**
	 * Not range-checked here; any int, negative ones included, is kept as passed.
	 */
	private int newIndex;
	
	public ChartChannelDataOrderChangeDescriptor(ChartChannelData ccd, int newIndex) {
		this.ccd = ccd;
		this.newIndex = newIndex;
	}

	public ChartChannelData getCcd() {
		return ccd;
	}
	
	public int getNewIndex() {
		return this.newIndex;
	}

}
