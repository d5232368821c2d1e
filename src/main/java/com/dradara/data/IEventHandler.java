package com.dradara.data;

import java.util.List;

/**
 * Implemented by objects that keep a list of Event entries.
 */
public interface IEventHandler {
	public List<Event> getEvents();
	
	public Event getEvent(int nr);

        public Event getEventByName(String name);

	/**
	 * Add event to object.
	 * @param event Event
	 */
	public void addEvent(Event event);

	/**
	 * Set events.
	 * @param events list of Events
	 */
	public void setEvents(List<Event> events);

        public int numberOfUsedEvents();
}
