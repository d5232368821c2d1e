/*
 * CAN descriptor subtype for Softing hardware that adds no fields. Its copy override builds a
 * SoftingConnectionDescriptor with the same values and installed flag, so the result equals the
 * source under the class-exact equals.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

/**
 * The Softing hardware.
 */
public class SoftingConnectionDescriptor extends CanConnectionDescriptor {

    public SoftingConnectionDescriptor() {
    }

    protected SoftingConnectionDescriptor(int comPort, int baudRate, int channel, String name, String serialNum, int canType, String driverVersion) {
        super(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
    }

    @Override
    public IConnectionDescriptor copy() {
        SoftingConnectionDescriptor result = new SoftingConnectionDescriptor(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
        result.setInstalled(isInstalled());
        return result;
    }

}
