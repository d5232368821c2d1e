package com.dradara.esra.comm.interfaces;

import com.dradara.esra.comm.IDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the selected communication device on to its listeners.
 */
public class CommunicationDeviceTransmitter {

    private static final CommunicationDeviceTransmitter INSTANCE = new CommunicationDeviceTransmitter();

    private final List<ICommunicationDeviceTransmitter> listeners = new CopyOnWriteArrayList<ICommunicationDeviceTransmitter>();

    private CommunicationDeviceTransmitter() {
    }

    public static CommunicationDeviceTransmitter get() {
        return INSTANCE;
    }

    public void addListener(ICommunicationDeviceTransmitter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ICommunicationDeviceTransmitter listener) {
        listeners.remove(listener);
    }

    public void setDevice(IDevice device) {
        for (ICommunicationDeviceTransmitter listener : listeners) {
            listener.setDevice(device);
        }
    }
}
