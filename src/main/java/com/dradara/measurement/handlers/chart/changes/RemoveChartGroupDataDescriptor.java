/*
 * Records a group to be removed, holding just that group with no index or parent reference.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;

public class RemoveChartGroupDataDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartGroupData cgd;
	
	public RemoveChartGroupDataDescriptor(ChartGroupData cgd) {
		this.cgd = cgd;
	}
	
	public ChartGroupData getCgd()
	{
		return cgd;
	}
	
}
