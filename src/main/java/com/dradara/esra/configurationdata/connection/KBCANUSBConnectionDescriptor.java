/*
 * CAN descriptor subtype that adds no fields or formatting. It only overrides copy, so the copy
 * stays a KBCANUSBConnectionDescriptor, carries the installed flag and equals its source.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

/**
 * Implements the KBCAN-USB CAN Controller.
 */
public class KBCANUSBConnectionDescriptor extends CanConnectionDescriptor {

    /**
     * Protected, so code outside the package and its subclasses uses the public no-argument
     * constructor.
     */
    protected KBCANUSBConnectionDescriptor(int comPort, int baudRate, int channel, String name, String serialNum, int canType, String driverVersion) {
        super(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
    }

    public KBCANUSBConnectionDescriptor() {
    }

    @Override
    public IConnectionDescriptor copy() {
        KBCANUSBConnectionDescriptor result = new KBCANUSBConnectionDescriptor(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
        result.setInstalled(isInstalled());
        return result;
    }
}
