/*
 * Models a board's event channel as a ProjectChannel of type EVENT. It adds a master node number
 * and an event index, and both can be changed through setters. toString reports the name, the
 * board's full name, the index and the visibility.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class EventChannel extends ProjectChannel {

	private int eventIndex;
	/**
	 * Defaults to 1, but the only constructor overwrites it with its argument.
	 */
	private int  masterNodeNumber = 1;


	public EventChannel(String name, IDataSource dataSource, Board board, int masterNodeNumber, int eventIndex, boolean visible, boolean manaullySelectable) {
		// The name, data source, board and visibility flags go to ProjectChannel unchanged. The
		// channel type is set right after.
		super(name, dataSource, board, 2, visible, manaullySelectable);
		this.projectChannelType = ProjectChannelType.EVENT;
		this.masterNodeNumber = masterNodeNumber;
		this.eventIndex = eventIndex;
	}

	public int getEventIndex() {
		return eventIndex;
	}

	public void setEventIndex(int eventIndex) {
		this.eventIndex = eventIndex;
	}

	public int getMasterNodeNumber() {
		return masterNodeNumber;
	}

	public void setMasterNodeNumber(int masterNodeNumber) {
		this.masterNodeNumber = masterNodeNumber;
	}

	@Override
	public IChannel clone() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public IDSChannel cloneIDSChannel() {
		return this;
	}

	@Override
	public String toString() {
		// Reads the board's full name, so this expects a board to be set.
		return "EventChannel{" + "name=" + getName() + ", board=" + getBoard().getFullName() + ", eventIndex=" + eventIndex + ", visible=" + isVisible() + '}';
	}
}
