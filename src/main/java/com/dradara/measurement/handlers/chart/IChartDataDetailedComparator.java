/*
 * Declares a comparison of two values of type T, each with its own index, that returns a list of
 * change descriptors instead of a boolean.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.chart.changes.IChartDataContainerChangeDescriptor;

import java.util.List;

public interface IChartDataDetailedComparator<T> {
	
	public List<IChartDataContainerChangeDescriptor> compare(T valueObject, int valueIndex, T valueCompareObject, int valueComareIndex);

}
