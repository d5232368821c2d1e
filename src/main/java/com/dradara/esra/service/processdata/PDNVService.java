/*
 * Keeps the listeners of a process data service and forwards each notification to every one of
 * them in turn. Listeners given to the constructor pass through addListner, which skips null, and
 * the set keeps each listener only once. Subclasses call these methods from their own threads,
 * such as timer and CAN callbacks.
 */
package com.dradara.esra.service.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class PDNVService implements IPDNVService {

    /**
     * A HashSet, so the order in which listeners are notified is not defined.
     */
    private Set<IPDNetVarServiceListener> listeners = new HashSet<IPDNetVarServiceListener>();

    /**
     * A null list leaves the service with no listeners.
     */
    public PDNVService(List<IPDNetVarServiceListener> listeners) {
        if (listeners != null) {
            for (IPDNetVarServiceListener nvl : listeners) {
                addListner(nvl);
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    public void addListner(IPDNetVarServiceListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    /**
     * {@inheritDoc}
     */
    public void addListners(List<IPDNetVarServiceListener> listeners) {
        // Unlike addListner, this skips no null entries, and a null list throws a
        // NullPointerException.
        this.listeners.addAll(listeners);
    }
    /**
     * {@inheritDoc}
     */
    public void removeListener(IPDNetVarServiceListener listener) {
        listeners.remove(listener);
    }

    public void setValue(int node, BoardSignal processData, long value, long timeStamp) {
        // An exception thrown by one listener stops the loop, so the listeners after it are not
        // notified.
        for (IPDNetVarServiceListener listener : listeners) {
            listener.setValue(node, processData, value, timeStamp);
        }
    }

    public void setValue(int node, BoardSignal processData, String value, long timeStamp) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.setValue(node, processData, value, timeStamp);
        }
    }

    public void failure(CommunicationException ce, List boardSignalList) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.failure(ce, boardSignalList);
        }
    }

    public void failure(int node, ProcessDataException pde, List boardSignalList) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.failure(node, pde, boardSignalList);
        }
    }

    public void sendTrigger(int node, long timeStamp) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.sendTrigger(node, timeStamp);
        }
    }

    /**
     * The list is passed to each listener as given.
     */
    public void setForcedSignalList(List signalList, long timeStamp) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.setForcedSignalList(signalList, timeStamp);
        }
    }

    public void failureServiceMode(int node, ProcessDataException pde, List boardSignalList) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.failureServiceMode(node, pde, boardSignalList);
        }
    }

    public void failureServiceMode(CommunicationException ce, List boardSignalList) {
        for (IPDNetVarServiceListener listener : listeners) {
            listener.failureServiceMode(ce, boardSignalList);
        }
    }
}
