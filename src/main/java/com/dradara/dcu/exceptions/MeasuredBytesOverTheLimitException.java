/*
 * Signals that the measured byte count for a DCU is over a limit, keeping the DCU, the current
 * count and the maximum for callers.
 */
package com.dradara.dcu.exceptions;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.util.KBResourceBundle;

public class MeasuredBytesOverTheLimitException extends MeasurementException {

    private final int currentNumber;
    private final int max;
    private final Dcu dcu;

    public MeasuredBytesOverTheLimitException(Dcu dcu, int currentNumber, int max) {
        // The full name, currentNumber and max fill the MeasuredByteOverLimit pattern in that
        // order. For example, currentNumber 130 and max 128 become its second and third arguments.
        // A null dcu throws NullPointerException here.
        super(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("MeasuredByteOverLimit", new Object[]{dcu.getFullName(), currentNumber, max}));
        this.dcu = dcu;
        this.currentNumber = currentNumber;
        this.max = max;
    }

    /**
     * @return the currentNumber
     */
    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * @return the max
     */
    public int getMax() {
        return max;
    }

    /**
     * @return the dcu
     */
    public Dcu getDcu() {
        return dcu;
    }
}
