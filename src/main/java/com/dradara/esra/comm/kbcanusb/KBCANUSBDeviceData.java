package com.dradara.esra.comm.kbcanusb;

/**
 * A KB CAN USB adapter found: its name and the number of its COM port.
 */
public class KBCANUSBDeviceData {

    private final String name;
    private final int comPort;

    public KBCANUSBDeviceData(String name, int comPort) {
        this.name = name;
        this.comPort = comPort;
    }

    public String getName() {
        return name;
    }

    public int getComPort() {
        return comPort;
    }
}
