package com.dradara.esra.service.measurement.properties.exception;

/**
 * This class creates a measurement service property handler exception.
 *
 */
public class MeasurementServicePropertyHandlerException extends Exception {

    /**
     * Constructs an instance of
     * <code>MeasurementServicePropertyHandlerException</code> without detail
     * message.
     */
    public MeasurementServicePropertyHandlerException() {
    }

    /**
     * Constructs an instance of
     * <code>MeasurementServicePropertyHandlerException</code> with the specified
     * detail message.
     *
     * @param msg the detail message.
     */
    public MeasurementServicePropertyHandlerException(String msg) {
        // The message goes unchanged to Exception. The limit subclasses use the no-argument
        // constructor and override toString() instead.
        super(msg);
    }
}
