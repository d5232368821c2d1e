/*
 * Reset-diagnosis reply with the frame id from byte 0 and a reset flag that is true only when byte
 * 1 equals 1; it serialises to an empty array.
 */
package com.dradara.dto.dcuv3.message.diagnosis.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class ResponseOfResetDiagnosisData extends DcuV3Dto {
    private boolean mIsReset;

    public ResponseOfResetDiagnosisData(byte[] data) {
        super(data[0]);
        mIsReset = data[1] == 1;
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    public boolean isReset() {
        return mIsReset;
    }
}
