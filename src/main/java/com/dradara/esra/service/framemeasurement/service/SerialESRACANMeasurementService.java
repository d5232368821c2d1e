/*
 * Runs the CAN measurement service over a serial link. The serial connection's TCH connection is
 * handed to the parent constructor, and the serial connection itself is kept so that the trigger
 * handler and the configurator can be built from it. getTchConnection asks the serial connection
 * again on every call, so callers see whatever TCH connection it currently holds.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.service.framemeasurement.handler.ESRAConfigurationBuilder;
import com.dradara.esra.service.framemeasurement.handler.SerialESRABSWConfigurator;
import com.dradara.esra.service.framemeasurement.handler.SerialESRATriggerHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

public class SerialESRACANMeasurementService extends ESRACANMeasurementService implements IFrameMeasurementService {
	
	/**
	 * Source of both the TCH connection and the serial-specific handlers; set once in the
	 * constructor.
	 */
	private SerialConnection serialConnection;

	public SerialESRACANMeasurementService(SerialConnection connection, String connectionIdentifier, AbstractMeasurementServicePropertyHandler servicePropertyHandler) {
		super(connection.getTchConnection(), connectionIdentifier, servicePropertyHandler);
		this.serialConnection = connection;
	}
	
	protected AbstractTCHConnection getTchConnection() {
		return serialConnection.getTchConnection();
	}

	/**
	 * With exactly one property handler the trigger template goes to that handler's node number;
	 * with none or several it uses node 31. The last handler argument is true only when the
	 * connection's device id is MMI_RTC.
	 */
	protected SerialESRATriggerHandler createTrigger(SerialConnection connection) {
		TerminalMessage templateTriggerMessage = null;
			if (servicePropertyHandlers.size() == 1) {
				templateTriggerMessage = new  TerminalMessage((short)servicePropertyHandlers.get(0).getNodeNumber(), (short)4, (short)31);
			} else {
				templateTriggerMessage = new  TerminalMessage((short)31, (short)4, (short)31);
			}
		return new SerialESRATriggerHandler(this, connection, templateTriggerMessage, (connection.getDevice().getDeviceId() == IDevice.DEVICE_ID.MMI_RTC));
	}
	
	protected AbstractConfiguratorHandler createConfigurator(AbstractTCHConnection connection, String connectionIdentifier) {
		
		
		// The connection argument is not used; the configurator is built from the stored serial
		// connection and the shared property handler list.
		return new SerialESRABSWConfigurator(this, this.serialConnection, connectionIdentifier, servicePropertyHandlers, new ESRAConfigurationBuilder());
	}
	
}
