/*
 * Decodes a measurement frame. The low nibble of byte 0 is the page, bytes 1 and 2 form a 12-bit
 * timestamp, and the top bit of byte 2 is the lost flag. The remaining bytes become unsigned
 * samples.
 */
package com.dradara.dto.dcuv3.message;

import java.util.Locale;

public class DcuV3MeasurementResponse extends DcuV3Dto {
	
	private short mPage;
	private int mTime;
	private short mData[];
	private boolean mLost;
	
	
	public DcuV3MeasurementResponse(byte data[]) {
		super(data[0]);
		mPage=(short) (0xF&data[0]);
		// Byte 1 gives the low 8 bits and byte 2's low nibble the high 4: bytes 0xC8, 0x83 give
		// 3*256+200 = 968, with lost set.
		int t0=data[1]<0?(data[1]+256):data[1];
		int t1=0xF&data[2];
		mTime=t1*256+t0;
		mLost=data[2]<0;
		
		mData=new short[data.length-3];
		for (int i=0; i<data.length-3; i++) {
			byte b=data[i+3];
			// Widens each signed byte to 0..255, so 0xFF is stored as 255.
			mData[i]=(short) (b<0? (b+256):b);
		}
	}
	@Override
	public byte[] getBytes() {
		return new byte[0];
	}
	
	public short[] getData() {
		return mData;
	}
	
	public int getTimeStamp() {
		return mTime;
	}
	
	public boolean isLost() {
		return mLost;
	}
	
	public int getPage() {
		return mPage;
	}
	
	@Override
	public String toString() {
		String ret="";
		ret+=getClass().getSimpleName()+":";
		ret+="Pg:"+mPage+"\t";
		ret+="T:"+mTime+"\t";
		ret+="Data:"+dumpData();
		if (mLost) {
			ret+="\t LOST";
		}
		return ret;
	}
	
	private String dumpData() {
		String ret="";
		for (int i=0; i<mData.length; i++) {
			String bval=Integer.toHexString(mData[i]).toUpperCase(Locale.ENGLISH);
			// Pads to two hex digits, so 10 prints as 0A.
			if (bval.length()<2) {
				bval="0"+bval;
			}
			if (i>0) {
				bval=" "+bval;
			}
			
			ret+=bval;
		}
		return ret;
	}

}
