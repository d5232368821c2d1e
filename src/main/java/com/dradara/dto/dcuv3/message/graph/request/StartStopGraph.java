/*
 * Graph start/stop request with frame id 0x30, serialised as the frame id, then 1 or 0 for on or
 * off, then the page cut to one byte.
 */
package com.dradara.dto.dcuv3.message.graph.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class StartStopGraph extends DcuV3Dto {
    protected boolean mOn;
    protected short mPage;

    /**
     * Leaves mOn false and mPage 0.
     */
    public StartStopGraph() {
        super((short) 0x30);
    }

    public StartStopGraph(boolean on, short page) {
        super((short) 0x30);
        this.mPage = page;
        this.mOn = on;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) mFrameId, (byte) (mOn ? 1 : 0), (byte) mPage};
    }

    public boolean isOn() {
        return mOn;
    }

    public short getPage() {
        return mPage;
    }
}
