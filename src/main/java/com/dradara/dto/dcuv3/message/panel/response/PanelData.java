/*
 * Panel measurement reply; all handling of the raw bytes is left to DcuV3MeasurementResponse.
 */
package com.dradara.dto.dcuv3.message.panel.response;

import com.dradara.dto.dcuv3.message.DcuV3MeasurementResponse;

public class PanelData extends DcuV3MeasurementResponse {

	public PanelData(byte[] data) {
		super(data);
	}
}
