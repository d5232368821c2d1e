package com.dradara.esra.comm.directcan;

/**
 * A Vector XL channel found by the driver.
 */
public class VectorDeviceData {

    private final String name;
    private final long serial;
    private final int channel;

    public VectorDeviceData(String name, long serial, int channel) {
        this.name = name;
        this.serial = serial;
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public long getSerial() {
        return serial;
    }

    public int getChannel() {
        return channel;
    }
}
