/*
 * Request for quantitative diagnosis data: frame id 0x41 followed by a zero byte, answered by
 * QuantitiveDiagnosisData.
 */
package com.dradara.dto.dcuv3.message.diagnosis.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class GetQuantitiveDiagnosisData extends DcuV3Dto {

	public GetQuantitiveDiagnosisData() {
		super((short) 0x41);
	}

	@Override
	public byte[] getBytes() {
		return new byte[] { (byte) mFrameId, (byte) 0x00 };

	}

}
