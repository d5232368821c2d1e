package com.dradara.esra.comm.ftdi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the FTDI USB devices of one product through the product's driver library. A subclass
 * binds the driver ({@link #activateDevice(String)}, {@link #deactivateDevice()}) and reports the
 * driver's events through {@link #notifyListeners(IFTDIDeviceNotificationListener.TYPE)}. Without
 * the driver library activating does nothing.
 */
public abstract class FTDIDeviceNotificationHandler {

    private final List<IFTDIDeviceNotificationListener> listeners = new CopyOnWriteArrayList<IFTDIDeviceNotificationListener>();

    private volatile String productName;

    private volatile boolean dllLoaded = false;

    private volatile boolean activated = false;

    private volatile boolean inUse = false;

    /**
     * @param productName part of the device name under which the product is registered
     */
    protected FTDIDeviceNotificationHandler(String productName) {
        this.productName = productName;
    }

    /** @param dllLoaded whether the driver library could be loaded */
    protected void setDllLoaded(boolean dllLoaded) {
        this.dllLoaded = dllLoaded;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** Starts watching for the devices of the product. */
    public synchronized void activate() {
        if (!dllLoaded || activated) {
            return;
        }
        activated = true;
        activateDevice(productName);
    }

    /**
     * Stops watching.
     *
     * @param notify whether the listeners are told that the device is gone
     */
    public synchronized void deactivate(boolean notify) {
        if (!activated) {
            return;
        }
        activated = false;
        if (dllLoaded) {
            deactivateDevice();
        }
        inUse = false;
        if (notify) {
            notifyListeners(IFTDIDeviceNotificationListener.TYPE.REMOVED);
        }
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * @return true when the device was last reported to be in use by another program
     */
    public boolean isinUse() {
        return inUse;
    }

    public void addListener(IFTDIDeviceNotificationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IFTDIDeviceNotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes an event of the driver on.
     */
    protected void notifyListeners(IFTDIDeviceNotificationListener.TYPE type) {
        inUse = type == IFTDIDeviceNotificationListener.TYPE.ALREADY_IN_USE;
        for (IFTDIDeviceNotificationListener listener : listeners) {
            listener.ftdiNotification(type);
        }
    }

    protected abstract void activateDevice(String productName);

    protected abstract void deactivateDevice();
}
