/*
 * Contract for reading a board's event memory into a list of event states, as built by
 * EventMemoryFactory.
 */
package com.dradara.esra.service.eventmemory;

import com.dradara.esra.comm.exception.CommunicationException;

import java.util.List;

public interface EventMemoryReader {

    public List<EventState> read() throws EventMemoryException, CommunicationException, EventMemoryInconsistentException;

    public boolean isStrictCheckNeeded();
}
