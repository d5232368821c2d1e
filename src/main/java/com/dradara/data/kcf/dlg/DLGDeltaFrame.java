package com.dradara.data.kcf.dlg;

/**
 * Delta frame to be encoded. Its size grows with each array that is set.
 */
public class DLGDeltaFrame extends AbstractDLGFrame {

	// the frame id
	private int frameID;
	
	// the change bytes
	private byte[] changeBytes;
	
	// the changed data values
	private byte[] changedData;
	
	// the S32Timestamp
	private long s32Timestamp;

	// the trigger flag
	private boolean triggerFlag;

	// the size of the fix data of the delta frame is composed of the type (marker)
	// 1-byte field and the 2-byte frame id
	public static int HEADER_SIZE = 3;

	/**
	 * ctor. it creates the frame object with its type, delta frame, and the header size.
	 */
	public DLGDeltaFrame() {
		super(TYPE.DELTA_FRAME);
		// The size starts at the 3-byte header; the setters add the array lengths to it.
		setSizeInBytes(HEADER_SIZE);
	}

	/**
	 * @return the change bytes raw array
	 */
	public byte[] getChangeBytes() {
		return changeBytes;
	}

	/**
	 * set the change bytes raw array
	 * 
	 * @param changeBytes
	 *            the new raw change bytes array
	 */
	public void setChangeBytes(byte[] changeBytes) {
		this.changeBytes = changeBytes;
		// Each call adds to the size, so each setter should be called once per frame. For example,
		// 3 change bytes and 5 data bytes give a size of 11.
		setSizeInBytes(getSizeInBytes() + changeBytes.length);
	}

	/**
	 * @return the changed data raw array
	 */
	public byte[] getData() {
		return changedData;
	}

	/**
	 * set the raw data changs array
	 * 
	 * @param changedData
	 *            the new changed data array
	 */
	public void setData(byte[] changedData) {
		this.changedData = changedData;
		setSizeInBytes(getSizeInBytes() + changedData.length);
	}
	
	/**
	 * @return the frame ID
	 */
	public int getFrameID() {
		return frameID;
	}

	/**
	 * set the frame ID
	 * 
	 * @param frameID
	 *            the frame ID
	 */
	public void setFrameID(int frameID) {
		this.frameID = frameID;
	}
	
	/**
	 * @return the S32Timestamp
	 */
	public long getS32Timestamp() {
		// addFrames writes neither the timestamp nor the trigger flag of a delta frame.
		return s32Timestamp;
	}

	/**
	 * set the S32Timestamp.
	 * 
	 * @param s32Timestamp
	 */
	public void setS32Timestamp(long s32Timestamp) {
		this.s32Timestamp = s32Timestamp;
	}

	/**
	 * @return the TriggerFlag
	 */
	public boolean getTriggerFlag() {
		return triggerFlag;
	}

	/**
	 * set the TriggerFlag. if it has the value of `true`, then the frame was
	 * triggered, if `false`, then not. 
	 * 
	 * @param triggerFlag
	 */
	public void setTriggerFlag(boolean triggerFlag) {
		this.triggerFlag = triggerFlag;
	}
}
