package com.dradara.esra.service.measurement.properties.exception;

/**
 * This exception is thrown when more bytes are added to the measurement than
 * allowed.
 *
 */
public class MeasuredBytesOverTheLimitException extends MeasurementServicePropertyHandlerException {

    private int currentNumber;
    private int max;

    /**
     * Creates new instance of MeasuredBytesOverTheLimitException.
     *
     * @param currentNumber numbers of bytes which are tried to add to the
     * measurement.
     * @param max max allowed number of bytes
     */
    public MeasuredBytesOverTheLimitException(int currentNumber, int max) {
        // No detail message is set, so getMessage() returns null and the text comes only from
        // toString().
        super();

        this.currentNumber = currentNumber;
        this.max = max;
    }

    /**
     * Returns the number of the bytes which are tried to add to the measurement.
     *
     * @return number of bytes in the measurement.
     */
    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * @return max allowed number of bytes
     */
    public int getMax() {
        return max;
    }

    @Override
    public String toString() {
        // This text is built directly and is not localized, unlike the channel-limit exception.
        return "Too many bytes are configured, current: "+currentNumber+" max: "+max;
    }
}
