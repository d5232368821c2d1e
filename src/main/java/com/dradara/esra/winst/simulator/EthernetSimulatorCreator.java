/*
 * Builds an EthernetSimulatorDevice for the stored simulation file path, a new device on each
 * create() call.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.exception.CommunicationException;

public class EthernetSimulatorCreator
    implements IDeviceCreator {

    private String filePath;

    public EthernetSimulatorCreator(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public IDevice create()
        throws CommunicationException {
        return new EthernetSimulatorDevice(filePath);
    }
}
