/*
 * Carries a requested visibility for a table-information object; the flag is a primitive boolean,
 * so unlike the other new values it can never be null.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartTableInformation;

public class ChartTableInformationVisibilityChangeDescriptor implements IChartDataContainerChangeDescriptor {

	private boolean newVisiblity;
	private ChartTableInformation cti;
	
	/**
	 * Fields are assigned in a different order from the parameters; the order has no effect
	 * because both assignments are independent.
	 */
	public ChartTableInformationVisibilityChangeDescriptor(ChartTableInformation cti, boolean newVisiblity) {
		this.newVisiblity = newVisiblity;
		this.cti = cti;
	}

	public boolean isNewVisiblity() {
		return newVisiblity;
	}

	public ChartTableInformation getCti() {
		return cti;
	}

}
