package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.directcan.SoftingDevice;

/**
 * Option entry of a Softing USB adapter.
 */
public class SoftingUSBOptionDevice extends CanAdapterOptionDevice {

    public SoftingUSBOptionDevice(SoftingDevice device, boolean enabled) {
        super(device, enabled);
    }
}
