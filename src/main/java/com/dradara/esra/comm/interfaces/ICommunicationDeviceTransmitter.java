package com.dradara.esra.comm.interfaces;

import com.dradara.esra.comm.IDevice;

/**
 * Told when another communication device is selected.
 */
public interface ICommunicationDeviceTransmitter {

    void setDevice(IDevice device);
}
