/*
 * Thrown when the configured byte count exceeds a maximum; it keeps both numbers for the getters,
 * and toString builds a fixed English message from them.
 */
package com.dradara.esra.service.framemeasurement.properties.exception;

public class MeasuredBytesOverTheLimitException extends MeasurementServicePropertyHandlerException {

    private int currentNumber;
    private int max;

    public MeasuredBytesOverTheLimitException(int currentNumber, int max) {
        this.currentNumber = currentNumber;
        this.max = max;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public int getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "Too many bytes are configured, current: " + currentNumber + " max: " + max;
    }
}
