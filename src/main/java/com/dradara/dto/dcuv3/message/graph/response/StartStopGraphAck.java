/*
 * Parses the graph start/stop acknowledgement: byte 1 equal to 1 means on, and bytes 2 and 3 are
 * the page and page version, sign-extended so that 0xFF reads as -1; getBytes returns an empty
 * array.
 */
package com.dradara.dto.dcuv3.message.graph.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class StartStopGraphAck extends DcuV3Dto {
    private boolean mOn;
    protected short mPage;
    protected short mPageVersion;
    
    public StartStopGraphAck(byte[] data) {
        super(data[0]);

        mOn = data[1] == 1;
        mPage = (short) data[2];
        mPageVersion = (short) data[3];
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

    public short getPageVersion() {
        return mPageVersion;
    }
    
}
