/*
 * Listens on a TCH connection for chosen CAN identifiers and hands every received network-variable
 * message, with its property handler, to the NetvarService. start and stop register and unregister
 * this listener per identifier and record the registered ones in canIDs; stop() with no argument
 * unregisters all of them. Device error codes become localized messages. Subclasses can write
 * boolean markers to the handler's error channel, which is read once in the constructor.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.service.measurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.NetvarService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class SniffedVariableListener implements ICANListener {
			
	protected NetvarService service;
	private AbstractTCHConnection connection;
	private List<CanID> canIDs = new ArrayList<CanID>();
	private long lastUsedTimeStamp = -1;
	private IMeasurementChannel errorChannel;
	protected NetvarMeasurementServicePropertyHandler propertyHandler;


	public SniffedVariableListener(NetvarMeasurementServicePropertyHandler propertyHandler, NetvarService service, AbstractTCHConnection connection) {
		this.propertyHandler=propertyHandler;
		this.service = service;
		this.connection = connection;
		errorChannel = propertyHandler.getErrorChannel();
	}

	public NetvarMeasurementServicePropertyHandler getPropertyHandler() {
		return propertyHandler;
	}

	public void stop(int canId) {
		connection.removeCANListener(CanID.create(canId), this);
		canIDs.remove(CanID.create(canId));
	}

	/**
	 * Registers only while the connection is established; it returns false when it is not, or when
	 * registration throws CommunicationException, and then the identifier is not recorded.
	 */
	public boolean start(int canId) {
		boolean retVal = false;
		if (connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {		
			try {
				CanID canID = CanID.create(canId);
				connection.addCANListener(canID, 8, this);
				canIDs.add(canID);
				retVal =true;
			} catch (CommunicationException e) {
			}
		}
		return retVal;
	}

	/**
	 * Unregisters every recorded identifier but leaves canIDs as it is.
	 */
	public void stop() {
		for (CanID canID : canIDs) {
			connection.removeCANListener(canID, this);
		}
	}

	// ICANListener methods

	@Override
	public void receive(NetVarMessage message) {
		
		try {			
				// A ClassCastException from processing is printed and the message dropped, so the
				// listener keeps receiving later messages.
				service.processData(propertyHandler, message);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override	
	public void processError(int error) {
		// Code 1 reports that the device stopped the measurement, code 2 a buffer overflow on the
		// device; any other code is ignored.
		switch (error) {
		case 1:
			propertyHandler.getDataHandler().forwardErrorMessage(KBResourceBundle.getBundle(
					"com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle")			
					.getString("Measurement_is_stopped_by_the_device"));
			break;
		case 2:
			propertyHandler
					.getDataHandler()
					.forwardErrorMessage(
							KBResourceBundle
									.getBundle(
											"com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle")
									.getString(
											"Buffer_overflow_was_detected_on_the_device"));
			break;
		default:
			break;
		}

	}

	/**
	 * Hook for subclasses; timestamp-jump markers go to the same error channel as other system
	 * data.
	 */
	protected void forwardTimeStampJumpError(BooleanData d) {
		writeDataToSystemChannel(d);
	}

	protected void writeDataToSystemChannel(BooleanData d) {
		// Skipped without notice when the handler had no error channel at construction.
		if(null != errorChannel) {
			service.writeData(propertyHandler, errorChannel, d);
		}
	}
}
