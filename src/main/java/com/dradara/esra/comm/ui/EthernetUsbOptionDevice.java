package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ethernetusb.EthernetUsbDevice;

/**
 * Option entry of Ethernet over the USB service port of a unit.
 */
public class EthernetUsbOptionDevice extends AbstractOptionsDevice {

    @Override
    public void activateDevice() {
        EsraComm.get().setDevice(EthernetUsbDevice.get(), true);
    }

    @Override
    public boolean isOwnDevice(IDevice device) {
        return device == EthernetUsbDevice.get();
    }

    @Override
    public String getName() {
        return "Ethernet USB";
    }

    @Override
    public String[] getParentNodePath() {
        return new String[] { "Ethernet", getName() };
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getIconResourcePath() {
        return "/com/dradara/esra/comm/graphics/EthernetUsb.gif";
    }
}
