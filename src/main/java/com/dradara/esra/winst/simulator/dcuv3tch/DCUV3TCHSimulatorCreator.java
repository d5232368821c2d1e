/*
 * Builds a new simulator device for the stored data file path each time create is called, so the
 * device can be rebuilt from its creator.
 */
package com.dradara.esra.winst.simulator.dcuv3tch;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.exception.CommunicationException;

public class DCUV3TCHSimulatorCreator implements IDeviceCreator {

    private String filePath;

    public DCUV3TCHSimulatorCreator(String filePath) {
        this.filePath=filePath;
    }

    @Override
    public IDevice create() throws CommunicationException {
        return new DCUV3TCHSimulatorDevice(filePath);
    }

}
