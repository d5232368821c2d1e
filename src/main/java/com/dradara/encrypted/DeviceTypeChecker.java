package com.dradara.encrypted;

import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;

import java.util.Arrays;

/**
 * Passes only while the current device is of one of the given device types.
 */
public class DeviceTypeChecker extends ActionChecker {
    private final DEVICE_TYPE[] deviceTypes;

    /**
     * @param deviceTypes the device types on which the action may run
     */
    public DeviceTypeChecker(DEVICE_TYPE[] deviceTypes) {
        this.deviceTypes = deviceTypes.clone();
    }

    @Override
    public boolean check() {
        IDevice device = EsraComm.get().getDevice();
        DEVICE_TYPE current = device == null ? null : device.getDeviceType();
        for (DEVICE_TYPE type : deviceTypes) {
            if (type == current) {
                return true;
            }
        }
        cause = "device " + current + " is none of " + Arrays.toString(deviceTypes);
        return false;
    }
}
