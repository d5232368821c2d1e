package com.dradara.esra.comm.ui;

import com.dradara.comm.SerialDevice;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;

/**
 * Option entry of the serial diagnostic interface: ES|RA 232 gateway, DCU V3 or DCU on the
 * serial port chosen.
 */
public class SerialOptionDevice extends AbstractOptionsDevice {

    @Override
    public void activateDevice() {
        EsraComm.get().setDevice(new SerialDevice());
    }

    @Override
    public boolean isOwnDevice(IDevice device) {
        return device instanceof SerialDevice;
    }

    @Override
    public String getName() {
        return "Serial diagnostic interface";
    }

    @Override
    public String[] getParentNodePath() {
        return new String[] { "Serial" };
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getIconResourcePath() {
        return "/com/dradara/esra/comm/graphics/Serial.gif";
    }
}
