package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.directcan.EsraDevice;

/**
 * Option entry of a CAN adapter: it selects the adapter's device.
 */
abstract class CanAdapterOptionDevice extends AbstractOptionsDevice {

    static final String CAN_ICON = "/com/dradara/esra/comm/graphics/CAN.gif";

    private final EsraDevice device;

    private final boolean enabled;

    CanAdapterOptionDevice(EsraDevice device, boolean enabled) {
        this.device = device;
        this.enabled = enabled;
    }

    @Override
    public void activateDevice() {
        EsraComm.get().setDevice(device);
    }

    /**
     * The same kind of adapter on the same channel.
     */
    @Override
    public boolean isOwnDevice(IDevice other) {
        return other != null && other.getClass() == device.getClass() && other.toString().equals(device.toString());
    }

    @Override
    public String getName() {
        return device.getDeviceName();
    }

    @Override
    public String[] getParentNodePath() {
        return new String[] { "CAN", getName() };
    }

    @Override
    public boolean isEnabled() {
        return enabled && device.isDriverAvailable();
    }

    @Override
    public String getIconResourcePath() {
        return CAN_ICON;
    }
}
