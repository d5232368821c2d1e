/*
 * Declares a generic test that returns a boolean for two values of type T.
 */
package com.dradara.measurement.handlers.chart;

public interface IChartDataComparator<T> {
	
	public boolean compare(T o1, T o2);

}
