package com.dradara.esra.service.internalerrors;

import java.util.List;

public class InternalErrorList {

	private List<BoardInternalError> list;
	/**
	 * Count reported by the device. It may exceed the list size when the reply was cut short or
	 * records were skipped.
	 */
	private short numberOfEvents;
	
	/**
	 * 
	 * @return List Array of bie 
	 */
	public List<BoardInternalError> getList() {
		return list;
	}
	
	public short getNumberOfEvents() {
		return numberOfEvents;
	}
	
	/**
	 * Set the List Array of bie
	 * @param list
	 */
	public void setList(List<BoardInternalError> list) {
		this.list = list;
	}
	
	public void setNumberOfEvents(short numberOfEvents) {
		this.numberOfEvents = numberOfEvents;
	}
}
