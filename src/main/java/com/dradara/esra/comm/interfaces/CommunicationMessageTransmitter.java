package com.dradara.esra.comm.interfaces;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the messages of the communication layer (e.g. a device that failed to open) on to the
 * listeners that show them.
 */
public class CommunicationMessageTransmitter {

    private static final CommunicationMessageTransmitter INSTANCE = new CommunicationMessageTransmitter();

    private final List<ICommunicationMessageTransmitter> listeners = new CopyOnWriteArrayList<ICommunicationMessageTransmitter>();

    private CommunicationMessageTransmitter() {
    }

    public static CommunicationMessageTransmitter create() {
        return INSTANCE;
    }

    public void addListener(ICommunicationMessageTransmitter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ICommunicationMessageTransmitter listener) {
        listeners.remove(listener);
    }

    public void showMessage(String title, String message, Throwable cause) {
        for (ICommunicationMessageTransmitter listener : listeners) {
            listener.showMessage(title, message, cause);
        }
    }
}
