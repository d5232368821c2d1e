package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.directcan.VectorXLDevice;

/**
 * Option entry of a channel of a Vector XL interface.
 */
public class VectorXLOptionDevice extends CanAdapterOptionDevice {

    public VectorXLOptionDevice(VectorXLDevice.CAN_CHANNEL channel) {
        super(new VectorXLDevice(channel), true);
    }
}
