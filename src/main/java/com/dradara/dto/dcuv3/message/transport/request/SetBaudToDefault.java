/*
 * Transport request with base value 1, serialized as mFrameId followed by subcommand byte 0.
 */
package com.dradara.dto.dcuv3.message.transport.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class SetBaudToDefault extends DcuV3Dto {

	public SetBaudToDefault() {
		super((short) 1);
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{(byte) mFrameId, (byte)0};
	}
}
