package com.dradara.esra.comm.directcan;

/**
 * An IXXAT adapter found by the driver.
 */
public class IxxatDeviceData {

    private final String serialNumber;
    private final String description;

    public IxxatDeviceData(String serialNumber, String description) {
        this.serialNumber = serialNumber;
        this.description = description;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDescription() {
        return description;
    }
}
