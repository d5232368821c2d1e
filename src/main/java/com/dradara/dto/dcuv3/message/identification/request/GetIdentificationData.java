/*
 * Identification request with frame id 0x9, serialised as the frame id followed by a zero byte.
 */
package com.dradara.dto.dcuv3.message.identification.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class GetIdentificationData extends DcuV3Dto {
    public GetIdentificationData() {
        super((short) 0x9);
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) mFrameId, (byte) 0x0};
    }
}
