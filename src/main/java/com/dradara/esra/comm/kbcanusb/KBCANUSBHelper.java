package com.dradara.esra.comm.kbcanusb;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the KB CAN USB adapters attached.
 */
public class KBCANUSBHelper {

    /**
     * @return the adapters found. The search goes through the FTDI driver of the adapters' USB
     *         chip, whose binding is not part of this project: no adapter is found.
     */
    public List<KBCANUSBDeviceData> getDevices() {
        return new ArrayList<KBCANUSBDeviceData>();
    }
}
