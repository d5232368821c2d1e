/*
 * Signals that more channels are configured than allowed, keeping the current count and the
 * maximum; toString returns a localized text by looking up the Too_many_channels_are_configured
 * key in the measurement service resource bundle, with both counts as arguments.
 */
package com.dradara.esra.service.framemeasurement.properties.exception;

import com.dradara.util.KBResourceBundle;

public class MeasuredChannelsOverTheLimitException extends MeasurementServicePropertyHandlerException {

    private int currentNumber;
    private int max;

    public MeasuredChannelsOverTheLimitException(int currentNumber, int max) {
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
        return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Too_many_channels_are_configured", new Object[]{currentNumber, max});
    }
}
