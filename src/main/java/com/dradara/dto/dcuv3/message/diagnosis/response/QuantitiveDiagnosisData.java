/*
 * Decodes a quantitative diagnosis reply: frame id, unsigned network address, active flag (byte 2
 * equal to 1), a little-endian fault code from bytes 3–4 and a count at byte 5; getBytes returns
 * an empty array.
 */
package com.dradara.dto.dcuv3.message.diagnosis.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class QuantitiveDiagnosisData extends DcuV3Dto {
    private short mNetworkAddress;
    private boolean mIsActive;
    private int mFaultCode;
    private short mQuantity;

    public QuantitiveDiagnosisData(byte[] data) {
        super(data[0]);

        mNetworkAddress = (short) (data[1] & 0xFF);
        mIsActive = data[2] == 1;
        mFaultCode = (data[4] < 0 ? data[4] + 256 : data[4]) * 256 + (data[3] < 0 ? data[3] + 256 : data[3]);
        // Signed cast: a byte of 0xC8 yields -56, not 200.
        mQuantity = (short) data[5];
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    public short getNetworkAddress() {
        return mNetworkAddress;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public int getFaultCode() {
        return mFaultCode;
    }

    public short getQuantity() {
        return mQuantity;
    }
}
