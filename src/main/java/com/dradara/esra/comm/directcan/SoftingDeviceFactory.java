package com.dradara.esra.comm.directcan;

/**
 * Creates Softing adapters.
 */
public final class SoftingDeviceFactory {

    private SoftingDeviceFactory() {
    }

    /**
     * @param channel channel of a PCI card; null for single channel adapters
     * @param serialNumber the adapter; -1 for the first one found
     */
    public static SoftingDevice createSoftingDevice(SoftingDevice.SOFTING_TYPE type, SoftingDevice.CAN_CHANNEL channel, long serialNumber) {
        return new SoftingDevice(type, channel, serialNumber);
    }
}
