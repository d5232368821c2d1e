/*
 * Records a channel to be added together with the index it should take; the channel is stored as
 * given.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;

public class NewChartChannelDataDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartChannelData ccd;
	/**
	 * Any int is accepted here, with no bounds check against an existing list.
	 */
	private int newIndex;
	
	public NewChartChannelDataDescriptor(ChartChannelData ccd, int newIndex) {
		this.ccd = ccd;
		this.newIndex = newIndex;
	}
	
	public ChartChannelData getCcd() {
		return ccd;
	}

	public int getNewIndex() {
		return newIndex;
	}

}
