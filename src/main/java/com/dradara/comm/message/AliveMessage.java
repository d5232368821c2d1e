/*
 * A message with no data whose raw frame is a fixed three-byte constant.
 */
package com.dradara.comm.message;

public class AliveMessage extends DcuV3Message {

	public AliveMessage() {
		mData = new byte[0];
	}

	@Override
	public byte[] getRawData() {
		return new byte[] { (byte) 0xFF, 0x00, (byte) 0xDA };
	}

}
