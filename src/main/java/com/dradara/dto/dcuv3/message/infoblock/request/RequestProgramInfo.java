/*
 * Program-info request with frame id 0x3, serialised as the frame id and a zero byte.
 */
package com.dradara.dto.dcuv3.message.infoblock.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class RequestProgramInfo extends DcuV3Dto {
    public RequestProgramInfo() {
        super((short) 0x3);
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) mFrameId, (byte) 0x00};
    }
}
