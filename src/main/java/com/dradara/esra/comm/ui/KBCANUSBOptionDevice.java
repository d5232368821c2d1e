package com.dradara.esra.comm.ui;

import com.dradara.comm.SerialDevice;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.comm.kbcanusb.KBCANUSBDevice;
import com.dradara.esra.comm.kbcanusb.ports.KBCANUSBFTDIPort;

/**
 * Option entry of a KB CAN USB adapter on the default serial port.
 */
public class KBCANUSBOptionDevice extends CanAdapterOptionDevice {

    public KBCANUSBOptionDevice() {
        this(SerialDevice.getDefaultPortInfo());
    }

    private KBCANUSBOptionDevice(SerialPortInformation port) {
        super(new KBCANUSBDevice(port, new KBCANUSBFTDIPort()), true);
    }
}
