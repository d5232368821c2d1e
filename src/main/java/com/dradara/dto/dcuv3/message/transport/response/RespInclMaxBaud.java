/*
 * Holds a maximum baud rate supplied by the constructor or the setter and reports it in toString.
 * getBytes returns an empty array, so nothing is serialized from this object.
 */
package com.dradara.dto.dcuv3.message.transport.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class RespInclMaxBaud extends DcuV3Dto
{
    private long mBaudRate;

	public RespInclMaxBaud() {
		super((short)1);
	}

	public RespInclMaxBaud(long baud) {
		super((short)1);
		mBaudRate = baud;
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{};
	}


    public long getBaudRate()
    {
    return(mBaudRate);
    }

    public void setBaudRate(long baud)
    {
    mBaudRate=baud;
    }

    @Override
    public String toString()
    {
        return getClass().getName() + ": Max baud rate:" + getBaudRate();
    }
}
