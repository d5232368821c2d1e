package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.directcan.SoftingDevice;

/**
 * Option entry of a channel of a Softing PCI card; the device is created for that channel.
 */
public class SoftingPCIOptionDevice extends CanAdapterOptionDevice {

    public SoftingPCIOptionDevice(SoftingDevice device, SoftingDevice.CAN_CHANNEL channel) {
        super(device, true);
    }
}
