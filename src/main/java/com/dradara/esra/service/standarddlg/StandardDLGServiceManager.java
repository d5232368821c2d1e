/*
 * Prepares a standard data log transfer for one bus node and hands the transfer itself to a
 * StandardDLGService built from the same connection and property handler. start resets the shared
 * TimeManager, sends one terminal message, then queries the node's shared DlgService for datalog,
 * trigger and transmit-variable information before storing the first two in the property handler
 * and starting the service.
 */
package com.dradara.esra.service.standarddlg;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.service.standarddlg.properties.StandardDLGSerivcePropertyHandler;
import com.dradara.esra.service.standarddlg.service.StandardDLGService;

public class StandardDLGServiceManager {

	private StandardDLGSerivcePropertyHandler propertyHandler;
	private StandardDLGService service;
	private AbstractTCHConnection connection;

	public StandardDLGServiceManager(final AbstractTCHConnection connection,
			final StandardDLGSerivcePropertyHandler propertyHandler) {
		this.propertyHandler = propertyHandler;
		this.connection = connection;
		this.service = new StandardDLGService(connection, propertyHandler);
	}

	public synchronized void start() throws CommunicationException, StandardDLGServiceException {
		TimeManager.get().reset();

		TerminalMessage msg = new TerminalMessage((short) propertyHandler.getNodeNumber(), (short) 4, (short) 0x1f);
		connection.sendTCHMessage(msg, false);

		// Get Information for transmit data log
		DatalogInformation dlgInfo = DlgService.get(propertyHandler.getNodeNumber()).getDatalogInformation(connection,
				(short) propertyHandler.getTriggerID(), (short) propertyHandler.getDataLogID());

		DlgTriggerInformation dlgTriggerInfo = DlgService.get(propertyHandler.getNodeNumber()).getTriggerInformation(
				connection, (short) propertyHandler.getTriggerID());

		// The result is discarded, but building it checks the reply, so a failed or short answer
		// aborts start here.
		DlgService.get(propertyHandler.getNodeNumber()).getTransmitVariables(connection,
				(short) propertyHandler.getTriggerID());

		// Reached only when all three queries succeed; otherwise the handler keeps its old
		// information and the service is not started.
		propertyHandler.setDlgInformation(dlgInfo);
		propertyHandler.setDlgTriggerInfo(dlgTriggerInfo);

		service.start();
	}

	public synchronized void stop() {
		service.stop();
	}

	public int getCurrentRecordCount() {
		return service.getCurrentRecordCount();
	}

}
