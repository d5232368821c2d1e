/*
 * Parses an operating-hours reply. The first byte goes to the base constructor, and the remaining
 * bytes are kept and decoded on demand into hours, minutes and seconds, which toString joins as
 * hours:MM:SS.
 */
package com.dradara.dto.dcuv3.message.operatinghours.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;
import com.dradara.util.NumberUtils;

import java.util.Arrays;

public class GetOperatingHoursCounterResponse extends DcuV3Dto {

	private static final int SECOND_BYTE = 6;
	private static final int MINUTE_BYTE = 5;
	private static final int TEN_MILLION_BYTE = 4;
	private static final int HUNDRED_THOUSAND_BYTE = 3;
	private static final int THOUSAND_BYTE = 2;
	private static final int TEN_BYTE = 1;

	private byte[] mRealtimeData;

	/**
	 * @param data - raw data
	 */
	public GetOperatingHoursCounterResponse(byte[] data) {
		super((short)data[0]);
		// Index 0 of the copy is the byte after the first input byte, so the offset constants
		// count from there; getSeconds needs at least 8 input bytes, or the array access throws.
		mRealtimeData = Arrays.copyOfRange(data, 1, data.length);
	}

	@Override
	public byte[] getBytes() {
		return mRealtimeData;
	}

	/**
	 * Hours [h]
	 */
	public int getHours() {
		// Weights the four getBCDFromByte results by 1, 100, 10000 and 1000000; helper values 12,
		// 34, 56 and 78 for TEN..TEN_MILLION give 78563412.
		return
				1000000 * NumberUtils.getBCDFromByte(mRealtimeData[TEN_MILLION_BYTE])
						+ 10000 * NumberUtils.getBCDFromByte(mRealtimeData[HUNDRED_THOUSAND_BYTE])
						+ 100 * NumberUtils.getBCDFromByte(mRealtimeData[THOUSAND_BYTE])
						+ NumberUtils.getBCDFromByte(mRealtimeData[TEN_BYTE])
				;
	}

	/**
	 * Minutes [m]
	 */
	public int getMinutes() {
		return mRealtimeData[MINUTE_BYTE];
	}

	/**
	 * Seconds
	 */
	public int getSeconds() {
		// The mask drops the top bit, so the result lies in 0..127.
		return mRealtimeData[SECOND_BYTE] & 0x7F;
	}

	@Override
	public String toString()
	{
		return Integer.toString(getHours()) + ":" + String.format( "%02d", getMinutes()) + ":" + String.format( "%02d", getSeconds());
	}

}
