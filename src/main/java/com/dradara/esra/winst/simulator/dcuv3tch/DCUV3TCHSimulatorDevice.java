/*
 * Stands in for a serial DCU device by backing it with a simulator data file instead of hardware.
 * Initialisation and close do nothing, and the driver always reports itself available. The only
 * real work is in createConnections, which registers a SimulatorConnection for the file with the
 * global connection manager. toString and getCreator both rely on the same file path.
 */
package com.dradara.esra.winst.simulator.dcuv3tch;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.dcu.DcuSerialDevice;
import com.dradara.esra.comm.exception.DeviceFailureException;

import java.io.File;

public class DCUV3TCHSimulatorDevice extends DcuSerialDevice {

    private String filePath;

    public DCUV3TCHSimulatorDevice(String filePath) {
        // The simulator passes null for both superclass arguments; all traffic goes through the
        // connection registered in createConnections.
        super(null, null);
        this.filePath=filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public IDevice.DEVICE_ID getDeviceId() {
        return IDevice.DEVICE_ID.SYSTEC_USB;
    }

    public String getDeviceName()
    {
        return "DCU V3 TCH Simulator";
    }

    @Override
    public String toString() {
        return "DCU V3 TCH Simulator("+new File(filePath).getName()+")";
    }

    @Override
    public void initDevice() throws DeviceFailureException {
    }

    @Override
    public boolean isDriverAvailable() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public IDeviceCreator getCreator() {
        // Returns a creator for the same file, so the device can be recreated with identical
        // settings.
        return new DCUV3TCHSimulatorCreator(filePath);
    }

    @Override
    public void createConnections() {
        EsraComm.get().getConnectionManager().addConnection(new SimulatorConnection(this, filePath));
    }

}
