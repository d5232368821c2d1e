/*
 * Plain value holder for an end frame: a timestamp, three boolean flags and an end reason, with
 * getters and setters and no encoding or decoding of its own.
 */
package com.dradara.data.kcf.dlg;

public class DLGEndFrame extends AbstractDLGFrame {

	private long s32Timestamp;
	private boolean triggerFlag;
	private boolean lostDataFlag;
	private boolean timeOutOfBondsFlag;
	private short u8EndReason;

	public static final int SIZE = 7;
	public static int TIME_STAMP_SIZE = 4;
	public static int FLAGS_SIZE = 1;
	public static int END_REASON_SIZE = 1;

	public DLGEndFrame() {
		super(TYPE.END_FRAME);
		// The size is fixed at SIZE (7 bytes) here, and nothing in this class changes it
		// afterwards, unlike a full frame, whose size grows when its data is set.
		setSizeInBytes(SIZE);
	}

	public long getS32Timestamp() {
		return s32Timestamp;
	}

	public void setS32Timestamp(long s32Timestamp) {
		this.s32Timestamp = s32Timestamp;
	}

	public short getU8EndReason() {
		return u8EndReason;
	}

	public void setU8EndReason(short u8EndReason) {
		this.u8EndReason = u8EndReason;
	}

	public boolean isLostDataFlag() {
		return lostDataFlag;
	}

	public void setLostDataFlag(boolean lostDataFlag) {
		this.lostDataFlag = lostDataFlag;
	}

	public boolean isTriggerFlag() {
		return triggerFlag;
	}

	public void setTriggerFlag(boolean triggerFlag) {
		this.triggerFlag = triggerFlag;
	}

	public boolean isTimeOutOfBondsFlag() {
		return timeOutOfBondsFlag;
	}

	public void setTimeOutOfBondsFlag(boolean timeOutOfBondsFlag) {
		this.timeOutOfBondsFlag = timeOutOfBondsFlag;
	}
}
