package com.dradara.esra.comm.directcan;

/**
 * The simple MMI kind of the ES|RA 232 gateway.
 */
public final class Esra232SimpleDevice {

    /** Baud rates the gateway supports, ascending. */
    public static final Integer[] SUPPORTED_BAUD_RATES = { 9600, 19200 };

    private Esra232SimpleDevice() {
    }
}
