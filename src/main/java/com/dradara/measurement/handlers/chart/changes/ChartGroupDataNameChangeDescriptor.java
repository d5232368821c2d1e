/*
 * Carries a new name for a group, pairing the group with the requested name string; no plot or
 * channel is involved.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;

public class ChartGroupDataNameChangeDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartGroupData cgd;
	/**
	 * Kept exactly as passed, so an empty or null name is not filtered out.
	 */
	private String newName;
	
	public ChartGroupDataNameChangeDescriptor(ChartGroupData cgd, String newName) {
		this.cgd = cgd;
		this.newName = newName;
	}

	public ChartGroupData getCgd() {
		return cgd;
	}

	public String getNewName() {
		return newName;
	}

}
