/*
 * Checked exception with an optional message; ChannelGroupHandler.addDataSource declares it, and
 * createChannelGroup catches and ignores it.
 */
package com.dradara.measurement.exceptions;

public class MeasurementException extends Exception {
    public MeasurementException() {
        super();
    }
    public MeasurementException(String message) {
        super(message);
    }
}
