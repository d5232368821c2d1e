/*
 * Marker reply with frame id 0x41 that carries no payload, so getBytes returns an empty array.
 */
package com.dradara.dto.dcuv3.message.diagnosis.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class EndOfDiagnosisTransmission extends DcuV3Dto {
    public EndOfDiagnosisTransmission() {
        super((short) 0x41);
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }
}
