package com.dradara.dto.dcuv3.message;

import com.dradara.dto.Dto;
import com.dradara.dto.DtoMapper;
import com.dradara.dto.dcuv3.DcuV3DtoMapper;

/**
 * A DCU V3 request or answer; the frame id is the first data byte of its message.
 */
public abstract class DcuV3Dto extends Dto {

    private static final DcuV3DtoMapper MAPPER = new DcuV3DtoMapper();

    protected short mFrameId;

    public DcuV3Dto(short frameId) {
        mFrameId = frameId;
    }

    public short getFrameId() {
        return mFrameId;
    }

    @Override
    public DtoMapper getMapper() {
        return MAPPER;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[frameId=0x" + Integer.toHexString(mFrameId & 0xFF) + "]";
    }
}
