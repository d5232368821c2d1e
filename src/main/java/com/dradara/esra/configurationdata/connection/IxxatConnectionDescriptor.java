/*
 * Specializes the CAN descriptor for IXXAT adapters by shortening the description and fixing
 * toString to "IXXAT". copy keeps this subclass, so the copy is equal to the original under the
 * class-exact equals.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

public class IxxatConnectionDescriptor extends CanConnectionDescriptor {

    public static final String IXXAT_CONNECTION = "ixxatConnection";

    public IxxatConnectionDescriptor() {
    }

    public IxxatConnectionDescriptor(int comPort, int baudRate, int channel, String name, String serialNum, int canType, String driverVersion) {
        super(comPort, baudRate, channel, name, serialNum, canType, driverVersion);

    }

    @Override
    public String getDescription() {
        // Same as the base description minus the COM port part, so name CAN1 with serial 42 gives
        // "CAN1 #42".
        return (name != null ? name : "") + ((serialNum != null) && (!serialNum.isEmpty()) ? " #" + serialNum : ""); // ToDo als Ressource
    }

    @Override
    public String toString() {
        return "IXXAT";
    }

    @Override
    public IConnectionDescriptor copy() {
        IxxatConnectionDescriptor result = new IxxatConnectionDescriptor(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
        result.setInstalled(isInstalled());
        return result;
    }
}
