package com.dradara.openproject.projectimporter;

import java.util.Vector;

/**
 * Implemented by the boards and applications that receive parsed events.
 */
public interface IEventHandler {
	/**
	 * Sets a Vector object containing {@link ProjectEvent} objects
	 * @param events
	 */
	void setEvents(Vector events);
}
