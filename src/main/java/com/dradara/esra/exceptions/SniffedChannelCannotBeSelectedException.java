/*
 * Measurement error that carries the caller's message unchanged, with no resource bundle lookup
 * and no extra fields.
 */
package com.dradara.esra.exceptions;

import com.dradara.measurement.exceptions.MeasurementException;

public class SniffedChannelCannotBeSelectedException extends MeasurementException {

    public SniffedChannelCannotBeSelectedException(String message) {
        super(message);
    }
}
