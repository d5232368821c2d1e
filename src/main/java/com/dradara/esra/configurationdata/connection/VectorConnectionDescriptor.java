/*
 * Specializes the CAN descriptor for Vector hardware: the description leaves out the COM port,
 * toString always returns "Vector", and copy returns a VectorConnectionDescriptor with the same
 * fields and installed flag.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

/**
 * The Vector hardware.
 */
public class VectorConnectionDescriptor extends CanConnectionDescriptor {

    public VectorConnectionDescriptor() {
    }

    public VectorConnectionDescriptor(int comPort, int baudRate, int channel, String name, String serialNum, int canType, String driverVersion) {
        super(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
    }

    @Override
    public String getDescription() {
        // Name CAN2 with an empty serial number gives just "CAN2"; a null name gives an empty
        // string.
        return (name != null ? name : "") + ((serialNum != null) && (!serialNum.isEmpty()) ? " #" + serialNum : ""); // ToDo als Ressource
    }

    @Override
    public String toString() {
        return "Vector";
    }

    @Override
    public IConnectionDescriptor copy() {
        VectorConnectionDescriptor result = new VectorConnectionDescriptor(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
        result.setInstalled(isInstalled());
        return result;
    }
}
