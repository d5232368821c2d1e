/*
 * Decodes an error reply whose first byte goes to the base constructor and whose second byte is an
 * unsigned error code, which getDescription maps to text and toString reports.
 */
package com.dradara.dto.dcuv3.message.intelligence.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class ErrorResponse extends DcuV3Dto {
	protected short mErrorCode;

	public ErrorResponse() {
		super((short)2);
	}

	public ErrorResponse(byte[] data) {
		super((short)data[0]);
		// Adds 256 to a negative byte so the code lies in 0..255; for example byte -3 becomes 253,
		// which getDescription reports as Frame error.
		mErrorCode = (short)((data[1]<0?data[1] + 256:data[1]));
	}

	/**
	 * Return the string representation of the error code
	 * @return string representation of the error code
	 */
	public String getDescription()
	{

		switch(mErrorCode) {
			case 253:
				return "Frame error";
			case 254:
				return "No Support";
			case 255:
				return "Busy";
			case 250:
				return "Service Mode Active";
			default:
				return "Unknown";
		}
	}

	@Override
	public String toString()
	{
		return getClass().getName() + ": Error:" + mErrorCode + ":" + this.getDescription();
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{};
	}

}
