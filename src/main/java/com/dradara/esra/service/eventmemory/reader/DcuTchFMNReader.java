/*
 * Reads a board's event memory over a TCH connection and pairs each nonzero event code with the
 * project event at the same index, optionally adding per-event counters. It calls the inherited
 * readAllErrors and readCounters but no size checks, so arrays of different lengths are simply cut
 * to the shortest.
 */
package com.dradara.esra.service.eventmemory.reader;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.DefaultFMNFilter;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.eventmemory.EventMemoryInconsistentException;
import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.IFMNFilter;
import com.dradara.esra.service.eventmemory.State;

import java.util.ArrayList;
import java.util.List;

public class DcuTchFMNReader extends FMNReader
{
	public DcuTchFMNReader(AbstractTCHConnection connection, EventList list)
	{
		this(connection, list, new DefaultFMNFilter());
	}

	public DcuTchFMNReader(AbstractTCHConnection connection, EventList list, IFMNFilter filter)
	{
		super(connection, list, filter);
	}

	public List<EventState> read() throws EventMemoryException, CommunicationException,
	        EventMemoryInconsistentException
	{
		List<EventState> ret = new ArrayList<>();

		short[] eventCounterArray = null;
		// Both requests go to the master board's node with command 3. Subcommand 1 is the
		// all-events request and subcommand 2 the active one, which readAllErrors sends first.
		TerminalMessage readAll = new TerminalMessage((short) board.getNodeNumber(), (short) 3, (short) 1), readActual = new TerminalMessage(
		        (short) board.getNodeNumber(), (short) 3, (short) 2);

		List<AbsoluteEvent> projectEvents = list.getEventList();

		byte[] eventArray = readAllErrors(connection, board.getNodeNumber(), readAll, readActual);

		if (filter.readCounters())
		{
			eventCounterArray = readCounters(connection, board.getNodeNumber(), list.getLastUsedEvent());
		}

		// The index stops at the shortest of the project list, the code array and the counter
		// array when one was read. For example, 20 project events against 16 codes leave events 16
		// to 19 unreported.
		for (int i = 0; i < projectEvents.size() && i < eventArray.length
		        && (eventCounterArray == null || i < eventCounterArray.length); i++)
		{
			AbsoluteEvent es = projectEvents.get(i);
			if (eventArray[i] != 0)
			{
				// Without counters, each state gets -1 as its counter.
				short counter = eventCounterArray != null ? eventCounterArray[i] : -1;
				EventState s = new EventState(counter, State.parseEsraInt(eventArray[i]), es);
				ret.add(s);
			}
		}
		return ret;
	}

	/**
	 * Returning false turns the inherited size checks into no-ops for this reader.
	 */
	@Override
	public boolean isStrictCheckNeeded()
	{
		return false;
	}
}
