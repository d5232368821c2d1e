package com.dradara.esra.service.eventhistory;

import com.dradara.data.Data;
import com.dradara.data.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class HSPEvent extends Data {
	
	/**
	 * Shared by all instances and bumped before use by every constructor, so the first event after
	 * a reset gets index 1.
	 */
	private static int EVENT_COUNTER = 0;
	
	/** Holds value of property index. */
	private int index;
	private String eventCode;
	private String eventName;
	private int eventState;
	private Date timeStamp; 
	private boolean hasEnvData;
	private HSPEnvData[] envData = null;
	private boolean clearedCommand = false;

	/** Holds value of property applicationName. */
	private String applicationName;
	private String comment = null;
	private String handling = null;
	private String description = null;

	/** Holds value of property nodeNumber. */
	private int nodeNumber = 0;

	/** Holds value of property esraTimeFormat. */
	private short esraTimeFormat;

	/** Holds value of property myEvent. */
	private transient Event myEvent = null;


	/**
	 * Each evData entry is read by position: element 1 and element 2 are passed to HSPEnvData in
	 * swapped order. A list of exactly 5 also passes a String[] at 3 and an int[] at 4; any other
	 * size reads only elements 0 to 2.
	 */
	public HSPEvent(String evCode, String evName, int evState, Date time, ArrayList[] evData) {
		index = ++EVENT_COUNTER;
		eventCode = evCode;
		eventName = evName;
		eventState = evState;
		timeStamp = time;
		hasEnvData = true;
		envData = new HSPEnvData[evData.length];
		for(int i = 0; i<evData.length; i++)
			if(evData[i].size() == 5)
				envData[i] = new HSPEnvData(((String)evData[i].get(0)), ((String)evData[i].get(2)), ((String)evData[i].get(1)), (String[])evData[i].get(3), (int[])evData[i].get(4));
			else
				envData[i] = new HSPEnvData(((String)evData[i].get(0)), ((String)evData[i].get(2)), ((String)evData[i].get(1)));
	}

	public HSPEvent(String evCode, String evName, int evState, Date time) {
		index = ++EVENT_COUNTER;
		eventCode = evCode;
		eventName = evName;
		eventState = evState;
		timeStamp = time;
		hasEnvData = false;
	}
	
	public HSPEvent(Event ev, int evState, Date time) {
		// Wraps an Event: code and name are copied now, while comment, description and handling
		// are then read and written through the Event.
		this(ev.getEventCode(), ev.getName(), evState, time);
		myEvent = ev;
	}

	public HSPEvent(Event ev, int evState, Date time, boolean cleared) {
		this(ev, evState, time);
		clearedCommand = cleared;
	}

	public static void resetEventCounter() {
		EVENT_COUNTER = 0;
	}
	
	/**
	 * Grows the array by one on every call, so adding n entries copies the array n times. Without
	 * prior data it starts from an empty list.
	 */
	public void addEnvData(HSPEnvData data) {
		Vector v = new Vector();
		if(hasEnvData)
			for(int i = 0; i < envData.length; i++)
				v.add(envData[i]);
		v.add(data);
		hasEnvData = true;
		envData = new HSPEnvData[v.size()];
		for(int i = 0; i < v.size(); i++)
			envData[i] = (HSPEnvData)v.elementAt(i);
	}
	
	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		// With an Event attached the text goes only to the Event, and the local field stays
		// unchanged.
		if(myEvent != null)
			myEvent.setComment(comment);
		else
			this.comment = comment;
	}

	public void setDescription(String descr) {
		if(myEvent != null)
			myEvent.setDescription(descr);
		else
			this.description = descr;
	}

	public void setHandling(String handl) {
		if(myEvent != null)
			myEvent.setHandling(handl);
		else
			this.handling = handl;
	}

	/**
	 * @return the eventCode
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @return the eventState
	 */
	public int getEventState() {
		return eventState;
	}

	/**
	 * @return the timeStamp
	 */
	@Override
	public Date getTimeStamp() {
		return timeStamp;
	}

	public boolean hasEnvirounmentData() {
		return hasEnvData;
	}
	
	public HSPEnvData[] getEnvData() {
		return envData;
	}

	/**
	 * This overloads equals(Object) rather than overriding it, so collections still compare by
	 * identity. Only the event code is compared, and a null code throws.
	 */
	public boolean equals(HSPEvent obj) {
		return eventCode.equals(obj.getEventCode());
	}

	public boolean isClearedCommand() {
		return clearedCommand;
	}

	public String getComment() {
		if(myEvent != null)
			return myEvent.getComment();
		return comment;
	}

	public String getDescription() {
		if(myEvent != null)
			return myEvent.getDescription();
		return description;
	}

	public String getHandling() {
		// With an Event attached, the handling text comes from its troubleshooting text.
		if(myEvent != null)
			return myEvent.getTroubleshooting();
		return handling;
	}

	@Override
	public String toString() {
		return eventName;
	}

	/**
	 * Getter for property applicationName.
	 * @return Value of property applicationName.
	 */
	public String getAppliationName() {
		return this.applicationName;
	}

	/**
	 * Setter for property applicationName.
	 * @param name New value of property applicationName.
	 */
	public void setApplicationName(String name) {
		this.applicationName = name;
	}

	/**
	 * Getter for property nodeNumber.
	 * @return Value of property nodeNumber.
	 */
	public int getNodeNumber() {
		return this.nodeNumber;
	}

	/**
	 * Setter for property nodeNumber.
	 * @param nodeNumber New value of property nodeNumber.
	 */
	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	/**
	 * Getter for property myEvent.
	 * @return Value of property myEvent.
	 */
	public Event getEvent() {
		return this.myEvent;
	}

	/**
	 * Getter for property esraTimeFormat.
	 * @return Value of property esraTimeFormat.
	 */
	public short getEsraTimeFormat() {
		return this.esraTimeFormat;
	}
	

	/**
	 * Setter for property esraTimeFormat.
	 * @param esraTimeFormat New value of property esraTimeFormat.
	 */
	public void setEsraTimeFormat(short esraTimeFormat) {
		this.esraTimeFormat = esraTimeFormat;
	}

	/**
	 * Getter for property index.
	 * @return Value of property index.
	 */
	public int getIndex() {
		return this.index;
	}

}
