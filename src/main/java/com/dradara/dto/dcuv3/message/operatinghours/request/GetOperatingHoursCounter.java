/*
 * Passes 4 to the base constructor and serializes as mFrameId followed by a zero byte.
 */
package com.dradara.dto.dcuv3.message.operatinghours.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class GetOperatingHoursCounter extends DcuV3Dto {

	public GetOperatingHoursCounter() {
		super((short)4);
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{(byte) mFrameId, (byte)0};
	}


}
