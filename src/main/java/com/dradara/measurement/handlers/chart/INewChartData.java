/*
 * Declares adding a value group at an index, which returns a descriptor of the resulting change.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.chart.changes.IChartDataContainerChangeDescriptor;

public interface INewChartData<T> {
		
	public IChartDataContainerChangeDescriptor add(T valueGroup, int index);
	
}
