/*
 * Stand-in for the collection of attached SU06A units of the SU06A device library
 * (hu.minel.su06a), which no package registry serves. The library finds the units through the
 * FTDI USB driver; that driver is not on these machines, so the stand-in finds no unit: activating
 * it leaves the device list empty and no sample arrives.
 */
package hu.minel.su06a;

import com.dradara.esra.comm.ftdi.FTDIDeviceNotificationHandler;

import java.util.Vector;

public class Su06aCollection extends FTDIDeviceNotificationHandler {

    private static Su06aCollection instance;

    private final Vector<Su06a> devices = new Vector<Su06a>();

    private Su06aCollection() {
        super("SU06A");
        setDllLoaded(true);
    }

    public static synchronized Su06aCollection get() {
        if (instance == null) {
            instance = new Su06aCollection();
        }
        return instance;
    }

    /**
     * @return the attached units found since the collection was activated
     */
    public Vector<Su06a> getDevices() {
        return new Vector<Su06a>(devices);
    }

    /**
     * Looks for attached units of the product; without the FTDI driver there are none.
     */
    @Override
    protected void activateDevice(String productName) {
        devices.clear();
    }

    @Override
    protected void deactivateDevice() {
        devices.clear();
    }
}
