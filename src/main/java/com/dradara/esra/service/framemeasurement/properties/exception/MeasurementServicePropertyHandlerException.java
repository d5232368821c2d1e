/*
 * Base checked exception, optionally carrying a message, that the over-the-limit exceptions of
 * this package extend.
 */
package com.dradara.esra.service.framemeasurement.properties.exception;

public class MeasurementServicePropertyHandlerException extends Exception {

    public MeasurementServicePropertyHandlerException() {
        super();
    }

    public MeasurementServicePropertyHandlerException(String message) {
        super(message);
    }
}
