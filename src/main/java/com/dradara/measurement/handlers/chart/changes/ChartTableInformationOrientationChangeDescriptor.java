/*
 * Carries a requested table orientation for a table-information object, pairing that object with a
 * value of the TABLE_ORIENTATION enum nested in ChartTableInformation.
 */
package com.dradara.measurement.handlers.chart.changes;

import com.dradara.util.ui.chart.displaydata.ChartTableInformation;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation.TABLE_ORIENTATION;

public class ChartTableInformationOrientationChangeDescriptor implements IChartDataContainerChangeDescriptor {

	private ChartTableInformation cti;
	/**
	 * Holds the new orientation even though its name lacks the "new" prefix used in the other
	 * descriptors; it is set only in the constructor.
	 */
	private TABLE_ORIENTATION orientation;
	
	public ChartTableInformationOrientationChangeDescriptor(ChartTableInformation cti, TABLE_ORIENTATION orientation) {
		this.cti = cti;
		this.orientation = orientation;
	}

	public ChartTableInformation getCti() {
		return cti;
	}

	public TABLE_ORIENTATION getOrientation() {
		return orientation;
	}

}
