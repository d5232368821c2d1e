/*
 * Section tagged with one of two event-section kinds and a node number; it starts with an empty
 * event list so events can be added at once.
 */
package com.dradara.data;

import java.util.ArrayList;

public class ConfigRefSection extends Section {
	
	public static enum TYPE {
		SLAVE_EVENT_SECTION,
		MASTER_EVENT_SECTION
	}

	private TYPE type;
	
	private int nodeNumber;
	
	public ConfigRefSection(TYPE type, int nodeNumber) {
		this.type  = type;
		this.nodeNumber = nodeNumber;
		setEvents(new ArrayList<Event>());
	}

	public TYPE getType() {
		return type;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}
}
