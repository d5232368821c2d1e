package com.dradara.esra.comm.kbcanusb;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.directcan.CanBasedDevice;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.comm.kbcanusb.ports.KBCANUSBFTDIPort;

/**
 * A KB CAN USB adapter on a virtual COM port, driven through the FTDI driver of its USB chip.
 */
public class KBCANUSBDevice extends CanBasedDevice {

    /** Driver library of the FTDI chip. */
    public static final String FTDI_LIBRARY = "ftd2xx";

    private final KBCANUSBPort canPort;

    public KBCANUSBDevice(SerialPortInformation portInfo, KBCANUSBFTDIPort canPort) {
        this.canPort = canPort;
        canPort.setPort(portInfo);
    }

    public KBCANUSBPort getCanPort() {
        return canPort;
    }

    @Override
    protected String getDriverLibraryName() {
        return FTDI_LIBRARY;
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.KBCANUSB;
    }

    @Override
    public String getDeviceName() {
        return "KB CAN USB (" + canPort.getPort() + ")";
    }

    @Override
    public IDeviceCreator getCreator() {
        final SerialPortInformation portInfo = canPort.getPort();
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return new KBCANUSBDevice(portInfo, new KBCANUSBFTDIPort());
            }
        };
    }
}
