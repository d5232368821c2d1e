/*
 * Builds a fixed two-byte stop request: mFrameId followed by the constant 0xFF.
 */
package com.dradara.dto.dcuv3.message.network.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class StopRouting  extends DcuV3Dto {
	
	public StopRouting() {
		super((short)0x00);
	}
	
	@Override
	public byte[] getBytes() {
		return new byte[]{(byte)mFrameId, (byte)0xFF};
	}

}
