/*
 * Holds one decoded internal error record of a board (service, fault number, cause, time stamp and
 * an optional section), with equality over all five fields.
 */
package com.dradara.esra.service.internalerrors;

import java.io.Serializable;

public class BoardInternalError implements Serializable {

	private int serviceID;
	private int faultNumber;
	private int causeID;
	/**
	 * Stored as passed in; the internal error service passes milliseconds since 1970, or 0 when
	 * the board reported no time.
	 */
	private long timeStamp;
	private int section; 

	/**
	 * @param section -1 if the interface carries no section, otherwise read from the data
	 */
	public BoardInternalError(int bieSerivceID, int bieFaultNumber, int bieCauseID, long bieTimeStamp, int section) {
		this.timeStamp = bieTimeStamp;
		this.faultNumber = bieFaultNumber;
		this.causeID = bieCauseID;
		this.serviceID = bieSerivceID;
		this.section = section;
	}
	
	
	/**
	 * Equal only when all five fields match, so the same fault at another time or in another
	 * section counts as a distinct error.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof BoardInternalError) {
			BoardInternalError bie = (BoardInternalError) obj;
			return (bie.timeStamp == this.timeStamp) && (bie.faultNumber == this.faultNumber)
					&& (bie.causeID == this.causeID) && (bie.serviceID == this.serviceID) && bie.section == this.section;
		}
		return false;
	}
	
	public int getFaultNumber() {
		return this.faultNumber;
	}
	
	public long getTimeStampNumber() {
		return this.timeStamp;
	}
	
	public int getCauseID() {
		return this.causeID;
	}
	
	public int getSeviceIDNumber() {
		return this.serviceID;
	}
	
	public int getSection() {
		return section;
	}
}
