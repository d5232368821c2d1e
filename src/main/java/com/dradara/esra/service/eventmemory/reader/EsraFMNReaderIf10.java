/*
 * Reads event memory section by section for boards whose configuration groups events into FMN
 * sections. The constructor maps each section event to its project AbsoluteEvent and keeps only
 * sections holding at least one event the filter wants. read requests each kept section's codes
 * and builds EventStates, then checks the summed sizes against the project. Last, it fills
 * counters for states that report an error.
 */
package com.dradara.esra.service.eventmemory.reader;

import com.dradara.data.Event;
import com.dradara.data.Section;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.eventmemory.EventMemoryInconsistentException;
import com.dradara.esra.service.eventmemory.EventMemoryReader;
import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.IFMNFilter;
import com.dradara.esra.service.eventmemory.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsraFMNReaderIf10 extends TchFMNReader implements EventMemoryReader
{

	/**
	 * Filled once in the constructor in configuration order; read visits only these sections.
	 */
	protected List<Section> sectionsToRead = new ArrayList<>();

	/**
	 * Keys are matched by identity against AbsoluteEvent.getE(). When several project entries
	 * share one event, the last wins; events with no entry are absent.
	 */
	private Map<Event, AbsoluteEvent> map = new HashMap<>();

	public EsraFMNReaderIf10(AbstractTCHConnection connection, EventList list, IFMNFilter filter, int interfaceId,
	        boolean strictCheckIsNeeded)
	{
		super(connection, list, filter, interfaceId, strictCheckIsNeeded);

		// This must run before the filter loop below, which passes map.get(e) to shouldBeRead and
		// gets null for unmapped events.
		initEvents();

		for (Section s : board.getBSWConfig().getFMNSections())
		{
			for (Event e : s.getEvents())
			{
				if (filter.shouldBeRead(map.get(e)))
				{
					sectionsToRead.add(s);
					break;
				}
			}
		}
	}

	private void initEvents()
	{
		for (Section s : board.getBSWConfig().getFMNSections())
		{
			for (Event e : s.getEvents())
			{
				for (AbsoluteEvent ae : list.getEventList())
				{
					if (ae.getE() == e)
					{
						map.put(e, ae);
					}
				}
			}
		}
	}

	@Override
	public List<EventState> read()
	        throws EventMemoryException, CommunicationException, EventMemoryInconsistentException
	{
		ArrayList<EventState> events = new ArrayList<>();
		int numberOfReadEventRoundedUpTo8Times = 0;
		int numberOfProjectEventRoundedUpTo8Times = 0;

		for (Section section : sectionsToRead)
		{
			// Both totals are summed per section after rounding. For example, a 13-event section
			// expects 16, and a reply with two data words also counts 16, since readAllErrors
			// yields 8 codes per word.
			numberOfProjectEventRoundedUpTo8Times += roundUpTo8Times(
			        section.getEvents() == null ? 0 : section.getEvents().size());
			numberOfReadEventRoundedUpTo8Times += readEventsFromSection(section, events);
		}

		List<AbsoluteEvent> projectEvents = list.getEventList();
		checkEventArraySizes(numberOfReadEventRoundedUpTo8Times, numberOfProjectEventRoundedUpTo8Times);

		if (filter.readCounters())
		{
			// Counters are read for the whole board, not per section, and are indexed by position
			// in the project event list.
			short[] eventCounterArray = readCounters(connection, board.getNodeNumber(), list.getLastUsedEvent());
			checkCounterArraySizes(eventCounterArray == null ? 0 : eventCounterArray.length,
			        roundUpTo8Times(projectEvents.size()));

			for (EventState es : events)
			{
				// Only states other than NO_ERROR get a counter; the rest keep the -1 set when
				// they were built.
				if (es.getState() == State.NO_ERROR)
				{
					continue;
				}
				for (int i = 0; i < projectEvents.size()
				        && (eventCounterArray == null || i < eventCounterArray.length); i++)
				{
					// The counter comes from the position of the first project event whose ID
					// equals the state's event ID.
					if (es.getEvent().getID() == projectEvents.get(i).getID())
					{
						es.setCounter(eventCounterArray != null ? eventCounterArray[i] : -1);
						break;
					}
				}
			}
		}
		return events;
	}

	private int readEventsFromSection(Section section, List<EventState> eventList)
	        throws EventMemoryException, CommunicationException, EventMemoryInconsistentException
	{
		int node = board.getNodeNumber();
		// Each request carries the section id as its single data word, so the board answers for
		// that section alone.
		TerminalMessage readGone = new TerminalMessage((short) node, (short) 3, (short) 1,
		        new short[] { (short) section.getSectionId() });
		TerminalMessage readActual = new TerminalMessage((short) node, (short) 3, (short) 2,
		        new short[] { (short) section.getSectionId() });

		byte[] eventArray = readAllErrors(connection, node, readGone, readActual);

		for (int i = 0; i < section.getEvents().size() && i < eventArray.length; i++)
		{
			Event es = section.getEvents().get(i);
			// Unused events are skipped but still take up their index, so codes stay aligned with
			// section positions.
			if (!es.isUsed())
			{
				continue;
			}
			if (eventArray[i] != 0)
			{
				// Comes from the constructor's map and is null when no project entry matched this
				// event.
				AbsoluteEvent absoluteEvent = map.get(es);
				EventState s = new EventState(-1, State.parseEsraInt(eventArray[i]), absoluteEvent);
				eventList.add(s);
			}
		}
		// Returns the number of codes the board sent, which is a multiple of 8, not the number of
		// states added.
		return eventArray.length;
	}

}
