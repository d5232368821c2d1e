/*
 * Immutable holder for one event of a board on a node: node number, board name, event name, code
 * and priority. All are fixed in the constructor and read through getters. Code and priority are
 * kept as strings.
 */
package com.dradara.esra.winst.data;

import java.io.Serializable;

public class EventHolder implements Serializable {

	private final int nodeNumber;
	private final String boardName;
	private final String eventName;
	private final String eventCode;
	private final String priority;

	public EventHolder(int nodeNumber, String boardName, String eventName, String eventCode, String priority) {
		this.nodeNumber = nodeNumber;
		this.boardName = boardName;
		this.eventName = eventName;
		this.eventCode = eventCode;
		this.priority = priority;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}

	public String getBoardName() {
		return boardName;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventCode() {
		return eventCode;
	}

	public String getPriority() {
		return priority;
	}
}
