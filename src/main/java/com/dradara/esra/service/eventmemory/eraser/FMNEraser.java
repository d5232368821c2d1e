/*
 * Common base of event-memory erasers: it holds the connection, the target node number and whether
 * erasing is permitted, and leaves the erase procedure to subclasses.
 */
package com.dradara.esra.service.eventmemory.eraser;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventmemory.EventMemoryException;

public abstract class FMNEraser {

    /**
     * Package-private so subclasses read it directly; the TCH erasers need an
     * AbstractTCHConnection here.
     */
    AbstractConnection connection;
    int nodeNumber;
    /**
     * When false, every subclass shown skips erasing and returns true.
     */
    boolean erasable;

    public FMNEraser(AbstractConnection connection, int nodeNumber, boolean erasable) {
        this.connection = connection;
        this.nodeNumber = nodeNumber;
        this.erasable = erasable;
    }

    public abstract boolean erase() throws EventMemoryException, TimeoutException, CommunicationException;
}
