package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ethernet.forcemode.EthernetForceModeDevice;

/**
 * Option entry of Ethernet to a unit held in its boot loader (force mode).
 */
public class EthForceModeOptionDevice extends AbstractOptionsDevice {

    @Override
    public void activateDevice() {
        EsraComm.get().setDevice(EthernetForceModeDevice.get(), true);
    }

    @Override
    public boolean isOwnDevice(IDevice device) {
        return device == EthernetForceModeDevice.get();
    }

    @Override
    public String getName() {
        return "Ethernet (force mode)";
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
        return "/com/dradara/brick/graphics/toolbarButtons/Ethernet.gif";
    }
}
