/*
 * Holds the local network address reported in an acknowledgement, which is filled in through the
 * setter. getBytes returns an empty array, so the object has no payload.
 */
package com.dradara.dto.dcuv3.message.network.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class AckTxLocAddr extends DcuV3Dto {
	
	private short mLocalNetworkAddress;
	
	public AckTxLocAddr() {
		super((short)0x00);
	}
	
	public short getLocalNetworkAddress() {
		return mLocalNetworkAddress;
	}
	
	public void setLocalNetworkAddress(short localNetworkAddress) {
		this.mLocalNetworkAddress = localNetworkAddress;
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{};
	}
	
}
