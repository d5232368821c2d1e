/*
 * Passes each reported error on to the ChartHandler's handleError.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.data.ErrorData;

public class ErrorHandler implements IErrorListener {

    private final ChartHandler chartHandler;

    public ErrorHandler(ChartHandler chartHandler) {
        this.chartHandler = chartHandler;
    }

    @Override
    public void addError(ErrorData errorMessage) {
        chartHandler.handleError(errorMessage);
    }
}
