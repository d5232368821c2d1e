package com.dradara.esra.comm.directcan;

/**
 * A channel of a Vector XL CAN interface, driven through the Vector XL driver.
 */
public class VectorXLDevice extends CanBasedDevice {

    public enum CAN_CHANNEL {
        CAN1, CAN2
    }

    private final CAN_CHANNEL channel;

    public VectorXLDevice(CAN_CHANNEL channel) {
        this.channel = channel;
    }

    @Override
    protected String getDriverLibraryName() {
        return DriverLibraries.VECTOR_XL;
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.VECTOR_XL;
    }

    @Override
    public String getDeviceName() {
        return "Vector XL " + channel;
    }

    @Override
    public com.dradara.esra.comm.IDeviceCreator getCreator() {
        return new com.dradara.esra.comm.IDeviceCreator() {
            @Override
            public com.dradara.esra.comm.IDevice create() {
                return new VectorXLDevice(channel);
            }
        };
    }
}
