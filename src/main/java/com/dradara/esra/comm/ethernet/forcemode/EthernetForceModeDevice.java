package com.dradara.esra.comm.ethernet.forcemode;

import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.ethernet.EthernetDevice;

/**
 * Ethernet to a unit held in its boot loader (force mode) for a software download.
 */
public class EthernetForceModeDevice extends EthernetDevice {

    private static EthernetForceModeDevice instance;

    public static synchronized EthernetForceModeDevice get() {
        if (instance == null) {
            instance = new EthernetForceModeDevice();
        }
        return instance;
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.ETHERNET_FORCE_MODE;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.ETHERNET_FORCE_MODE;
    }

    @Override
    public IDeviceCreator getCreator() {
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return get();
            }
        };
    }

    @Override
    public String toString() {
        return "Ethernet (force mode)";
    }
}
