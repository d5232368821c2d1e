/*
 * Maps outgoing Dtos to DcuV3Message by wrapping their bytes, and maps incoming messages to
 * response Dtos by the first data byte. An empty payload means an alive response. Known codes go
 * through the switch. After it, codes strictly between 0x10 and 0x30 become PanelData and codes
 * strictly between 0x30 and 0x40 become GraphData. Those ranges leave out every code the switch
 * handles. Any other code gives null.
 */
package com.dradara.dto.dcuv3;

import com.dradara.comm.message.CommMessage;
import com.dradara.comm.message.DcuV3Message;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoMapper;
import com.dradara.dto.dcuv3.message.AliveMessageResponse;
import com.dradara.dto.dcuv3.message.diagnosis.response.EndOfDiagnosisTransmission;
import com.dradara.dto.dcuv3.message.diagnosis.response.HistoricalDiagnosisData;
import com.dradara.dto.dcuv3.message.diagnosis.response.QuantitiveDiagnosisData;
import com.dradara.dto.dcuv3.message.doorcyclecounter.response.GetDoorCycleCounterResponse;
import com.dradara.dto.dcuv3.message.graph.response.GraphData;
import com.dradara.dto.dcuv3.message.graph.response.StartStopGraphAck;
import com.dradara.dto.dcuv3.message.identification.response.RespIdentificationData;
import com.dradara.dto.dcuv3.message.infoblock.response.EndOfTransmission;
import com.dradara.dto.dcuv3.message.infoblock.response.RepsInclProgInfoStr;
import com.dradara.dto.dcuv3.message.intelligence.response.ErrorResponse;
import com.dradara.dto.dcuv3.message.operatinghours.response.GetOperatingHoursCounterResponse;
import com.dradara.dto.dcuv3.message.panel.response.CmdAck;
import com.dradara.dto.dcuv3.message.panel.response.PanelData;
import com.dradara.dto.dcuv3.message.transport.response.RespInclMaxBaud;
import com.dradara.util.NumberUtils;

public class DcuV3DtoMapper extends DtoMapper {

	@Override
	public CommMessage map(Dto dto) {
		return new DcuV3Message(dto.getBytes());
	}

	@Override
	public Dto map(CommMessage commMessage) {
		byte[]data = commMessage.getData();
		Dto retval = null;

		if (data.length > 0) {
			switch (data[0]) {
			case 0x01:
				// Maps only when the second byte is 2, reading four bytes from index 2 as the baud
				// value; otherwise the result stays null.
				if (data[1] == 2) {
					retval = new RespInclMaxBaud (NumberUtils.bytesToLong(data, 2, 4, false));
				}
				break;
			case 0x02:
				retval = new ErrorResponse(data);
				break;
			case 0x03:
				// Exactly {0x03, 0x00} marks the end of transmission; {0x03, 0x00, 0x41} or any
				// nonzero second byte is program info.
				retval = (data[1] == 0 && data.length<3)?new EndOfTransmission():new RepsInclProgInfoStr(data);
				break;
			case 0x04:
				retval = new GetOperatingHoursCounterResponse(data);
				break;
			case 0x06:
				retval = new GetDoorCycleCounterResponse(data);
				break;
			case 0x09:
				retval = new RespIdentificationData(data);
				break;
		        // panel
			case 0x10:
				retval = new CmdAck(data);
				break;
			case 0x30:
				retval = new StartStopGraphAck(data);
				break;
			case 0x41:
				// Same end rule as 0x03: a bare {0x41, 0x00} ends the diagnosis transfer, anything
				// else carries data.
				retval = (data[1] == 0 && data.length < 3) ? new EndOfDiagnosisTransmission() : new QuantitiveDiagnosisData(data);
				break;
			case 0x42:
	            retval = (data[1] == 0 && data.length < 3) ? new EndOfDiagnosisTransmission() : new HistoricalDiagnosisData(data);
				break;
			}

			// panel
			if (data[0] > 0x10 && data[0] < 0x30)
				retval = new PanelData(data);

			// graphs
			if (data[0] > 0x30 && data[0] < 0x40)
				retval = new GraphData(data);

		} else {
			// An empty payload, as sent by AliveMessage, is answered with an alive response.
			retval = new AliveMessageResponse();
		}

		return retval;
	}
}
