package com.dradara.esra.comm.directcan;

/**
 * A Softing adapter channel found by the driver.
 */
public class SoftingDeviceData {

    private final String fullName;
    private final String channelName;
    private final int softingType;

    /**
     * @param fullName driver name of the adapter, ending with "#" and its serial number
     * @param softingType CAN type number ({@link SoftingDevice.SOFTING_TYPE#getCanType()})
     */
    public SoftingDeviceData(String fullName, String channelName, int softingType) {
        this.fullName = fullName;
        this.channelName = channelName;
        this.softingType = softingType;
    }

    public String getFullName() {
        return fullName;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getSoftingType() {
        return softingType;
    }
}
