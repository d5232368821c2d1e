/*
 * Relays network-variable events from one node to the datalog service. A timestamp-jump signal
 * becomes a call to the service's jump handling with this listener's node number, and the boolean
 * meant for the system channel is discarded. The service passed in must be a StandardDLGService,
 * or the cast fails.
 */
package com.dradara.esra.service.standarddlg.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.measurement.handler.MeasurementCANNetvarListener;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;
import com.dradara.esra.service.standarddlg.service.StandardDLGService;
import com.dradara.measurement.data.BooleanData;

public class StandardDLGNVListerener extends
		MeasurementCANNetvarListener {

	public StandardDLGNVListerener(
			ESRAMeasurmentServicePropertyHandler propertyHandler,
			TCHMeasurementService service,
			AbstractTCHConnection connection) {
		super(propertyHandler, service, connection);
	}

	@Override
	protected void forwardTimeStampJumpError(BooleanData d) {
		((StandardDLGService)service).timestampJumpDetected(propertyHandler.getNodeNumber());
	}

	@Override
	protected void writeDataToSystemChannel(BooleanData d) {
		//Is not needed for that service

	}

}
