package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.exception.CommunicationException;

/**
 * Builds a fresh CAN simulator device for the same data file on every create call.
 */
public class CanSimulatorCreator implements IDeviceCreator {

    private String filePath;

    public CanSimulatorCreator(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public IDevice create() throws CommunicationException {
        return new CanSimulatorDevice(filePath);
    }
}
