/*
 * Declares one operation that takes a ChartPageContainer and a MeasurementContainer and returns
 * nothing.
 */
package com.dradara.measurement.handlers.chart.pdf;

import com.dradara.measurement.property.MeasurementContainer;

public interface IPrintHandler {

    void fillTemplate(ChartPageContainer container, MeasurementContainer measurement);
}
