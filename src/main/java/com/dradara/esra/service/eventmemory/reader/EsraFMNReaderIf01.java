/*
 * Reads a board's whole event memory with one request pair over TCH and pairs each nonzero event
 * code with the project event at the same index, optionally adding counters. Before pairing, it
 * passes the array lengths to the inherited checks. These throw EventMemoryInconsistentException
 * only when the strictCheckIsNeeded flag given at construction is true.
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

public class EsraFMNReaderIf01 extends TchFMNReader
{
	public EsraFMNReaderIf01(AbstractTCHConnection connection, EventList list, boolean strictCheckIsNeeded)
	{
		this(connection, list, new DefaultFMNFilter(), strictCheckIsNeeded);
	}

	public EsraFMNReaderIf01(AbstractTCHConnection connection, EventList list, IFMNFilter filter,
	        boolean strictCheckIsNeeded)
	{
		// Uses interface id 1.
		super(connection, list, filter, DEFAULT_INTERFACE_ID, strictCheckIsNeeded);
	}

	public List<EventState> read() throws EventMemoryException, CommunicationException, EventMemoryInconsistentException
	{
		List<EventState> ret = new ArrayList<>();

		short[] eventCounterArray = null;
		TerminalMessage readAll = new TerminalMessage((short) board.getNodeNumber(), (short) 3, (short) 1), readActual = new TerminalMessage(
		        (short) board.getNodeNumber(), (short) 3, (short) 2);

		List<AbsoluteEvent> projectEvents = list.getEventList();

		byte[] eventArray = readAllErrors(connection, board.getNodeNumber(), readAll, readActual);
		// The board's code count is compared with the project event count, both rounded up to
		// multiples of 8. For example, 13 project events against 16 codes passes, but 13 against
		// 24 fails.
		checkEventArraySizes(eventArray == null ? 0 : eventArray.length, projectEvents.size());

		if (filter.readCounters())
		{
			eventCounterArray = readCounters(connection, board.getNodeNumber(), list.getLastUsedEvent());
			// The counter count is checked against the code array length rather than the project
			// list, so both sides come from the board.
			checkCounterArraySizes(eventCounterArray == null ? 0 : eventCounterArray.length,
			        eventArray == null ? 0 : eventArray.length);
		}

		// Without strict checks, the loop still stops at the shortest array, so a short reply just
		// leaves the later events out.
		for (int i = 0; i < projectEvents.size() && i < eventArray.length
		        && (eventCounterArray == null || i < eventCounterArray.length); i++)
		{
			AbsoluteEvent es = projectEvents.get(i);
			if (eventArray[i] != 0)
			{
				short counter = eventCounterArray != null ? eventCounterArray[i] : -1;
				EventState s = new EventState(counter, State.parseEsraInt(eventArray[i]), es);
				ret.add(s);
			}
		}
		return ret;
	}
}
