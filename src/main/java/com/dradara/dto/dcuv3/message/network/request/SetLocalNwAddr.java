/*
 * Holds a local network address, five key values and a date, and packs them into a fixed 14-byte
 * frame in getBytes. The setters must be called before getBytes, and the date must not be null
 * because getBytes reads its fields directly.
 */
package com.dradara.dto.dcuv3.message.network.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

import java.util.Date;

public class SetLocalNwAddr extends DcuV3Dto {
	
	private short mLocalNetworkAddress;

	private short mKeyA;
	private short mKeyB;
	private short mKeyC;
	private short mKeyD;
	private short mKeyE;
	
	/**
	 * in deprecated format
	 */
	private Date mDate;
	
	public SetLocalNwAddr() {
		super((short) 0x00);
	}		
	
	public short getLocalNetworkAddress() {
		return mLocalNetworkAddress;
	}
	
	public void setLocalNetworkAddress(short localNetworkAddress) {
		this.mLocalNetworkAddress = localNetworkAddress;
	}

	public short getKeyA() {
		return mKeyA;
	}

	public void setKeyA(short keyA) {
		this.mKeyA = keyA;
	}

	public short getKeyB() {
		return mKeyB;
	}

	public void setKeyB(short keyB) {
		this.mKeyB = keyB;
	}

	public short getKeyC() {
		return mKeyC;
	}

	public void setKeyC(short keyC) {
		this.mKeyC = keyC;
	}

	public short getKeyD() {
		return mKeyD;
	}

	public void setKeyD(short keyD) {
		this.mKeyD = keyD;
	}

	public short getKeyE() {
		return mKeyE;
	}

	public void setKeyE(short keyE) {
		this.mKeyE = keyE;
	}

	public Date getDate() {
		return mDate;
	}

	public void setDate(Date date) {
		this.mDate = date;
	}

	@Override
	public byte[] getBytes() {
		// Each cast keeps only the low byte. The date is packed as a two-digit year (a getYear of
		// 124 gives 24), then the month shifted from 0-based to 1..12, then day, hour, minute and
		// second, followed by the address.
		return new byte[]{(byte)mFrameId, //frame id
				(byte)0x80, //port
				(byte)mKeyA, //key
				(byte)mKeyB, //key
				(byte)mKeyC, //key
				(byte)mKeyD, //key
				(byte)mKeyE, //key				
				(byte)(mDate.getYear()%100), //year
				(byte)(mDate.getMonth()+1), //month
				(byte)(mDate.getDate()), //day				
				(byte)(mDate.getHours()), //hr
				(byte)(mDate.getMinutes()), //minutes
				(byte)(mDate.getSeconds()), //seconds
				(byte)mLocalNetworkAddress
				};
	}

}
