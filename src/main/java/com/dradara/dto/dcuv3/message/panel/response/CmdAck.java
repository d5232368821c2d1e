package com.dradara.dto.dcuv3.message.panel.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

/**
 * Acknowledge of a start/stop request of the panel module: whether the measurement of the signal
 * packet (page) is now on.
 */
public class CmdAck extends DcuV3Dto {

    private final boolean mOn;
    private final short mPage;

    public CmdAck(byte[] data) {
        super(data[0]);
        mOn = data.length > 1 && data[1] == 1;
        mPage = data.length > 2 ? (short) data[2] : 0;
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    public boolean isOn() {
        return mOn;
    }

    public short getPage() {
        return mPage;
    }
}
