package com.dradara.esra.handlers.datastorage;

import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;

/**
 * Container für die statischen Informationen zu einem KCF FrameID
 * 
 */
public class KCFFrameParserInfo extends FrameParserInfo {

	/** Größe in Bytes */
	private int sizeInBytes;
	
	/** Parser für lost Data Information */
	private FrameDataParser lostDataParser;

	/** Parser für timeOutOfBounds Information */
	private FrameDataParser timeOutOfBoundsParser;

	/**
	 * @return the sizeInBytes
	 */
	public int getSizeInBytes() {
		// Stays 0 until set, and no range check is done.
		return sizeInBytes;
	}

	/**
	 * @param sizeInBytes the sizeInBytes to set
	 */
	public void setSizeInBytes(int sizeInBytes) {
		this.sizeInBytes = sizeInBytes;
	}

	/**
	 * @return the lostDataParser
	 */
	public FrameDataParser getLostDataParser() {
		// Both parsers are null until set and are stored as given.
		return lostDataParser;
	}

	/**
	 * @param lostDataParser the lostDataParser to set
	 */
	public void setLostDataParser(FrameDataParser lostDataParser) {
		this.lostDataParser = lostDataParser;
	}

	/**
	 * @return the timeOutOfBoundsParser
	 */
	public FrameDataParser getTimeOutOfBoundsParser() {
		return timeOutOfBoundsParser;
	}

	/**
	 * @param timeOutOfBoundsParser the timeOutOfBoundsParser to set
	 */
	public void setTimeOutOfBoundsParser(FrameDataParser timeOutOfBoundsParser) {
		this.timeOutOfBoundsParser = timeOutOfBoundsParser;
	}
		
	
}
