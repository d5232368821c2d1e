/*
 * Door-cycle-counter request with frame id 0x6; getBytes sends the frame id and the selector, each
 * cut to its low byte.
 */
package com.dradara.dto.dcuv3.message.doorcyclecounter.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class GetDoorCycleCounter extends DcuV3Dto{
    int mSelector;

    public GetDoorCycleCounter(int selector) {
        super((short) 0x6);
        mSelector = selector;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) mFrameId, (byte) mSelector};
    }

}
