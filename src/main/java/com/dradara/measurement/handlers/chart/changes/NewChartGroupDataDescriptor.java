/*
 * Records a group to be added; unlike the new plot and new channel descriptors, it carries no
 * target index.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;

public class NewChartGroupDataDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartGroupData cgd;
	
	public NewChartGroupDataDescriptor(ChartGroupData cgd) {
		this.cgd = cgd;
	}
	
	public ChartGroupData getCgd()
	{
		return cgd;
	}
	
}
