/*
 * Transport request with base value 1, serialized as mFrameId followed by subcommand byte 1.
 */
package com.dradara.dto.dcuv3.message.transport.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class SetBaudToMax  extends DcuV3Dto {

	public SetBaudToMax() {
		super((short) 1);
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{(byte) mFrameId, (byte)1};
	}
}
