/*
 * Holds the routing destination reported in an acknowledgement, which is filled in through the
 * setter. getBytes returns an empty array, so nothing is serialized from this object.
 */
package com.dradara.dto.dcuv3.message.network.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class AckRoutingDest extends DcuV3Dto {
	
	private short mActualRoutingDestination;
	
	public AckRoutingDest() {
		super((short)0x00);
	}
	
	public short getActualRoutingDestination() {
		return mActualRoutingDestination;
	}
	
	public void setActualRoutingDestination(short actualRoutingDestination) {
		this.mActualRoutingDestination = actualRoutingDestination;
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{};
	}
}
