/*
 * Records a channel to be removed, holding only the channel reference with no plot or index.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;

public class RemoveChartChannelDataDescriptor implements IChartDataContainerChangeDescriptor {
	
	/**
	 * Set only in the constructor, with no null check.
	 */
	private ChartChannelData ccd;
	
	public RemoveChartChannelDataDescriptor(ChartChannelData ccd) {
		this.ccd = ccd;
	}
	
	public ChartChannelData getCcd() {
		return this.ccd;
	}

}
