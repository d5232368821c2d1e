package com.dradara.esra.service.measurement.properties.exception;

import com.dradara.util.KBResourceBundle;

/**
 * This exception is thrown when more channels are added to the measurement
 * than allowed.
 *
 */
public class MeasuredChannelsOverTheLimitException extends MeasurementServicePropertyHandlerException {

    private int currentNumber;
    private int max;

    /**
     * Creates new instance of MeasuredChannelsOverTheLimitException.
     *
     * @param currentNumber the number of measuring channels which are set after
     * the handler tries to add more channels to the measurement.
     * @param max max allowed number of channels
     */
    public MeasuredChannelsOverTheLimitException(int currentNumber, int max) {
        // No detail message is set, so getMessage() returns null; readable text comes from
        // toString().
        super();

        this.currentNumber = currentNumber;
        this.max = max;
    }

    /**
     * Returns the number of the channels in the measurement.
     *
     * @return number of channels in the measurement.
     */
    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * @return max allowed number of channels
     */
    public int getMax() {
        return max;
    }

    @Override
    public String toString() {
        // The localized pattern receives currentNumber as argument 0 and max as argument 1.
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("Too_many_channels_are_configured", new Object[]{currentNumber, max});
    }
}
