/*
 * Request for historical diagnosis data: frame id 0x42 followed by a zero byte, answered by
 * HistoricalDiagnosisData.
 */
package com.dradara.dto.dcuv3.message.diagnosis.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class GetHistoricalDiagnosisData extends DcuV3Dto {

	public GetHistoricalDiagnosisData() {
		super((short) 0x42);
	}

	@Override
	public byte[] getBytes() {
		return new byte[] { (byte) mFrameId, (byte) 0x00 };

	}

}
