/*
 * Program-info reply with the frame id fixed at 0x3, carrying one text line; getBytes returns an
 * empty array.
 */
package com.dradara.dto.dcuv3.message.infoblock.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class RepsInclProgInfoStr extends DcuV3Dto {
    protected String mInfoString;

    public RepsInclProgInfoStr() {
        super((short) 0x3);
    }

    public RepsInclProgInfoStr(byte[] data) {
        super((short) 0x3);
        // Skips byte 0 and the last byte, so a 6-byte reply yields bytes 1–4; with fewer than two
        // bytes the length goes negative and the String constructor throws.
        mInfoString = new String(data, 1, data.length - 2);
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    public String getInfoString() {
        return mInfoString;
    }

    public void setInfoString(String infoString) {
        mInfoString = infoString;
    }

    @Override
    public String toString() {
        return getClass().getName() + ":Info : " + mInfoString;
    }

}
