package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.directcan.SoftingDevice;

/**
 * Option entry of a Softing CANpro USB adapter.
 */
public class SoftingCANPROUSBOptionDevice extends CanAdapterOptionDevice {

    public SoftingCANPROUSBOptionDevice(SoftingDevice device, boolean enabled) {
        super(device, enabled);
    }
}
