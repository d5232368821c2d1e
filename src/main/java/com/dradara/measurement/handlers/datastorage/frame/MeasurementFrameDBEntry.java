package com.dradara.measurement.handlers.datastorage.frame;

/**
 * The MeasurementFrameDBEntry class contains references to various objects related to persisting the recorded data.
 * 
 *
 */
public class MeasurementFrameDBEntry {

	/** reference to the data storage which holds the recorded frames*/
	private IFrameDataStorage dataStorage;
		
	/** parser info of the frame */
	private FrameParserInfo parserInfo;
	
	/** contains the length of the frame*/
	private int frameLengthInByte;
	
	/** Indicates whether or not the frame is flagged to be temporarily recorded.*/
	private boolean temporary;

	/**
	 * Each entry is reached through its frame id in MeasurementFrameDB. Fields stay null, 0 or
	 * false until set, because no constructor fills them.
	 */
	public IFrameDataStorage getDataStorage() {
		return dataStorage;
	}

	public void setDataStorage(IFrameDataStorage dataStorage) {
		this.dataStorage = dataStorage;
	}

	public FrameParserInfo getParserInfo() {
		return parserInfo;
	}

	public void setParserInfo(FrameParserInfo parserInfo) {
		this.parserInfo = parserInfo;
	}

	/**
	 * This is the byte length of one frame. A FrameDataParser reads at startBit / 8 within a
	 * frame, so signals must fit inside this length.
	 */
	public int getFrameLengthInByte() {
		return frameLengthInByte;
	}

	public void setFrameLengthInByte(int frameLengthInByte) {
		this.frameLengthInByte = frameLengthInByte;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}
}
