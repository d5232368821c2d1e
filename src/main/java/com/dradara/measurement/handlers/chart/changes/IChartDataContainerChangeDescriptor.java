/*
 * Empty marker type implemented by all the chart change descriptors in this package.
 */
package com.dradara.measurement.handlers.chart.changes;

public interface IChartDataContainerChangeDescriptor {

}
