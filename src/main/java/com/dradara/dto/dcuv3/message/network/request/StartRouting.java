/*
 * Builds a two-byte routing request: mFrameId followed by the destination network address given
 * through setDestinationNetworkAddress.
 */
package com.dradara.dto.dcuv3.message.network.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class StartRouting  extends DcuV3Dto {
	
	private short mDestinationNetworkAddress;
	
	public StartRouting() {
		super((short)0x00);
	}
	
	public short getDestinationNetworkAddress() {
		return mDestinationNetworkAddress;
	}
	
	public void setDestinationNetworkAddress(short destinationNetworkAddress) {
		this.mDestinationNetworkAddress = destinationNetworkAddress;
	}
	
	@Override
	public byte[] getBytes() {
		// The cast keeps only the low 8 bits, so an address of 300 is sent as 44.
		return new byte[]{(byte) mFrameId, (byte) mDestinationNetworkAddress};
	}
}
