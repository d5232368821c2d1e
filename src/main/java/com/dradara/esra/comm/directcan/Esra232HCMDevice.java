package com.dradara.esra.comm.directcan;

/**
 * The HCM kind of the ES|RA 232 gateway.
 */
public final class Esra232HCMDevice {

    /** Baud rates the gateway supports, ascending. */
    public static final Integer[] SUPPORTED_BAUD_RATES = { 1200, 2400, 4800, 9600, 19200, 38400 };

    private Esra232HCMDevice() {
    }
}
