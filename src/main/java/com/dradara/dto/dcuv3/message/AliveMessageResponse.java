/*
 * Response for an empty payload; uses frame id 0 and serializes to no bytes.
 */
package com.dradara.dto.dcuv3.message;

public class AliveMessageResponse extends DcuV3Dto {

	public AliveMessageResponse() {
		super((short)0);
	}

	@Override
	public byte[] getBytes() {
		return new byte[0];
	}

}
