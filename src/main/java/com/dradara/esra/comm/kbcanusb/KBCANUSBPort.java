package com.dradara.esra.comm.kbcanusb;

import com.dradara.esra.comm.directcan.SerialPortInformation;

/**
 * The port a KB CAN USB adapter is reached through: the virtual COM port of its USB chip.
 */
public class KBCANUSBPort {

    private SerialPortInformation port;

    /**
     * @return the COM port, or null before the adapter was assigned one
     */
    public SerialPortInformation getPort() {
        return port;
    }

    public void setPort(SerialPortInformation port) {
        this.port = port;
    }
}
