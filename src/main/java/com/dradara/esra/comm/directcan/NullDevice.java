package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;

/**
 * Selected when no communication device is: it creates no connections.
 */
public final class NullDevice implements IDevice {

    private static final NullDevice INSTANCE = new NullDevice();

    private NullDevice() {
    }

    public static NullDevice create() {
        return INSTANCE;
    }

    @Override
    public void createConnections() {
        // no connections without a device
    }

    @Override
    public void initDevice() {
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.NO_DEVICE;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.NULL_DEVICE;
    }

    @Override
    public boolean isDriverAvailable() {
        return true;
    }

    @Override
    public IDeviceCreator getCreator() {
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return INSTANCE;
            }
        };
    }

    @Override
    public String toString() {
        return "No device";
    }
}
