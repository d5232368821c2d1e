package com.dradara.esra.comm.directcan;

/**
 * An IXXAT CAN adapter, driven through the IXXAT VCI driver.
 */
public class IXXATDevice extends CanBasedDevice {

    private final String serialNumber;

    private IXXATDevice(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @param serialNumber the adapter to open; null or empty for the first one found
     */
    public static IXXATDevice create(String serialNumber) {
        return new IXXATDevice(serialNumber);
    }

    @Override
    protected String getDriverLibraryName() {
        return DriverLibraries.IXXAT;
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.IXXAT;
    }

    @Override
    public String getDeviceName() {
        return "IXXAT" + (serialNumber == null || serialNumber.isEmpty() ? "" : " " + serialNumber);
    }

    @Override
    public com.dradara.esra.comm.IDeviceCreator getCreator() {
        return new com.dradara.esra.comm.IDeviceCreator() {
            @Override
            public com.dradara.esra.comm.IDevice create() {
                return IXXATDevice.create(serialNumber);
            }
        };
    }
}
