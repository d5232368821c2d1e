/*
 * Holds one full frame (frame id, timestamp, three flags and a data payload) and packs it into a
 * byte array with getFullFrameData. The stored size starts at the eight-byte header and grows when
 * data is set. copy and copyInto duplicate a frame: the first into a new object with its own data
 * array, the second into an existing frame's array.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.util.DecimalToByteArray;
import com.dradara.util.NumberUtils;

public class DLGFullFrame extends AbstractDLGFrame {

	private int frameID;
	private long s32Timestamp;
	private boolean triggerFlag;
	private boolean lostDataFlag;
	private boolean timeOutOfBoundsFlag;
	private byte[] data;

	/**
	 * Eight bytes: one type byte, two for the frame id, four for the timestamp and one for the
	 * flags.
	 */
	public static int HEADER_SIZE = 8;
	public static int FRAME_ID_SIZE = 2;
	public static int TIME_STAMP_SIZE = 4;
	public static int FLAGS_SIZE = 1;

	public DLGFullFrame() {
		super(TYPE.FULL_FRAME);
		setSizeInBytes(HEADER_SIZE);
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
		// Adds to the current size rather than setting it, so after construction one call with 10
		// bytes gives 8 + 10 = 18.
		setSizeInBytes(getSizeInBytes() + data.length);
	}

	public int getFrameID() {
		return frameID;
	}

	public void setFrameID(int frameID) {
		this.frameID = frameID;
	}

	public long getS32Timestamp() {
		return s32Timestamp;
	}

	public void setS32Timestamp(long s32Timestamp) {
		this.s32Timestamp = s32Timestamp;
	}

	public boolean getLostDataFlag() {
		return lostDataFlag;
	}

	public void setLostDataFlag(boolean lostDataFlag) {
		this.lostDataFlag = lostDataFlag;
	}

	public boolean getTriggerFlag() {
		return triggerFlag;
	}

	public void setTriggerFlag(boolean triggerFlag) {
		this.triggerFlag = triggerFlag;
	}

	public boolean isTimeOutOfBoundsFlag() {
		return timeOutOfBoundsFlag;
	}

	public void setTimeOutOfBoundsFlag(boolean timeOutOfBondsFlag) {
		this.timeOutOfBoundsFlag = timeOutOfBondsFlag;
	}

	public byte[] getFullFrameData() {
		// Layout: type at byte 0, frame id at bytes 1-2, timestamp at bytes 3-6, flags at byte 7,
		// data from byte 8 on.
		byte[] dataBuffer = new byte[HEADER_SIZE + getData().length];
		int offset = 0;

		DecimalToByteArray.putUByte(getType().getId(), dataBuffer, offset);
		offset++;
		DecimalToByteArray.putUInt2(frameID, dataBuffer, offset);
		offset += 2;
		DecimalToByteArray.putUInt4(s32Timestamp, dataBuffer, offset);
		offset += 4;
		// Bit 7 is trigger, bit 6 is lost data and bit 5 is time out of bounds. For example,
		// trigger plus time out of bounds gives 0b10100000 = 160.
		int flags = 0;
		int trigger = triggerFlag ? 1 : 0;
		int lostData = lostDataFlag ? 1 : 0;
		int timeOutOfBounds = timeOutOfBoundsFlag ? 1 : 0;
		flags |= (trigger << 7);
		flags |= (lostData << 6);
		flags |= (timeOutOfBounds << 5);
		DecimalToByteArray.putUByte(flags, dataBuffer, offset);
		System.arraycopy(data, 0, dataBuffer, HEADER_SIZE, data.length);
		return dataBuffer;
	}

	@Override
	public String toString() {
		return "DLGFullFrame{" +
				"frameID=" + frameID +
				", s32Timestamp=" + s32Timestamp +
				", triggerFlag=" + triggerFlag +
				", lostDataFlag=" + lostDataFlag +
				", timeOutOfBoundsFlag=" + timeOutOfBoundsFlag +
				", data=" + NumberUtils.toHexString(data) +
				'}';
	}

	public DLGFullFrame copy() {
		DLGFullFrame result = new DLGFullFrame();
		result.frameID = frameID;
		result.s32Timestamp = s32Timestamp;
		result.triggerFlag = triggerFlag;
		result.lostDataFlag = lostDataFlag;
		result.timeOutOfBoundsFlag = timeOutOfBoundsFlag;
		result.data = new byte[data.length];
		// The size is copied directly instead of calling setData, so the data length is not added
		// a second time.
		result.setSizeInBytes(getSizeInBytes());
		for (int i = 0; i < data.length; i++) {
			result.data[i] = data[i];
		}
		return result;
	}

	/**
	 * Copies into result's existing data array, so result.data must already be at least as long as
	 * this frame's data; result's size is left as it was.
	 */
	public DLGFullFrame copyInto(DLGFullFrame result) {
		result.frameID = frameID;
		result.s32Timestamp = s32Timestamp;
		result.triggerFlag = triggerFlag;
		result.lostDataFlag = lostDataFlag;
		result.timeOutOfBoundsFlag = timeOutOfBoundsFlag;
		for (int i = 0; i < data.length; i++) {
			result.data[i] = data[i];
		}
		return result;
	}
}
