/*
 * Holds one DLG time frame: two fields marked UINT32 kept in longs so their unsigned range fits,
 * and a UINT16 index kept in an int, with the frame type and a fixed size of SIZE bytes set once
 * by the constructor.
 */
package com.dradara.data.kcf.dlg;

public class DLGTimeFrame extends AbstractDLGFrame {

	private long u32TimeDate48; //UINT32

	private long u32MicroTime; //UINT32

	private int u16Index; //UINT16
	
	public static int TIME_DATE48_SIZE = 4;
	public static int MICRO_TIME_SIZE = 4;
	public static int INDEX = 2;
	public static final int SIZE = 11; 

	public DLGTimeFrame() {
		super(AbstractDLGFrame.TYPE.TIME_FRAME);
		setSizeInBytes(SIZE);
	}

	public long getU32MicroTime() {
		return u32MicroTime;
	}

	public void setU32MicroTime(long u32MicroTime) {
		this.u32MicroTime = u32MicroTime;
	}

	public long getU32TimeDate48() {
		return u32TimeDate48;
	}

	public void setU32TimeDate48(long u32TimeDate48) {
		this.u32TimeDate48 = u32TimeDate48;

	}

	public int getU16Index() {
		return u16Index;
	}

	public void setU16Index(int u16Index) {
		this.u16Index = u16Index;

	}



}
