package com.dradara.esra.comm.directcan;

/**
 * The RTC kind of the ES|RA 232 gateway.
 */
public final class Esra232RTCDevice {

    /** Baud rates the gateway supports, ascending. */
    public static final Integer[] SUPPORTED_BAUD_RATES = { 9600, 19200, 38400, 57600, 115200 };

    private Esra232RTCDevice() {
    }
}
