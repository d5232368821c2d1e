/*
 * Starts a datalog transfer on one node through the shared configurator machinery. Its start hook
 * sends a stored start-measurement request, fires a stored trigger message, then asks the node to
 * begin transmitting the datalog. The owning service supplies all three messages through setters
 * and replaces the two requests whenever transmission must resume at another record or sample
 * time. The node number given to the constructor is queued at once.
 */
package com.dradara.esra.service.standarddlg.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.IConfiguratorListener;

public class StandardDLGConfigurator extends AbstractConfiguratorHandler {
	private TerminalMessage startMeasurementRequest;
	private TerminalMessage startDLGTransmissionRequest;
	private TerminalMessage trigger;
	private AbstractTCHConnection connection;

	public StandardDLGConfigurator(AbstractTCHConnection connection,
			IConfiguratorListener listener, int nodeNumber) {
		super(listener);
		this.connection = connection;
		nodes.add(nodeNumber);
		setName("StandardDLGConfigurator");
	}

	public TerminalMessage getTrigger() {
		return trigger;
	}

	public void setTrigger(TerminalMessage trigger) {
		this.trigger = trigger;
	}

	@Override
	protected boolean sendStartRequest(int node) {
		boolean ret = false;

		// DataLogger request nicht gecached
		if (startMeasurementRequest != null
				&& startDLGTransmissionRequest != null) {
			try {
				TerminalMessage answer = connection.sendTCHMessage(
						startMeasurementRequest, true);

				// Only a reply of exactly two words whose first word is zero counts as an accepted
				// start; any other reply skips the trigger and the transmission and leaves the
				// result false.
				if (answer != null && answer.getData().length == 2
						&& answer.getData()[0] == 0x0) {

					// The trigger goes out with false, and its reply is not examined.
					connection.sendTCHMessage(trigger, false);

					answer = connection.sendTCHMessage(
							startDLGTransmissionRequest, true);
					short[] data = answer != null ? answer.getData() : null;
					if (data == null || data.length == 0) {
						throw new ProtocolViolationException("No terminal channel data received.");
					}
					// A non-zero first word rejects the record position or slice ID packed into
					// the transmission request.
					if (data[0] != 0x0) {// Error starting STE
						logNonExpectedMessage("The given start position or slice ID is invalid.");
						throw new ProtocolViolationException("The given start position or slice ID is invalid.");
					}

					ret = true;
				}
			} catch (CommunicationException e1) {
			}

		} else {
			// es sollte nichts gecached sein das nicht vorhannden ist
			// ist aber egal ob hier fehl
			// geloggt wird oder nicht
			logNonExpectedMessage("Unexpected node number to be configured: "
					+ node);
			// With either request missing, nothing is sent, yet true is returned.
			ret = true;
		}

		return ret;
	}

	/**
	 * The body is empty, so every message passed here is dropped.
	 */
	@Override
	protected void logNonExpectedMessage(String message) {
	}

	public void setStartDLGTransmissionRequest(
			TerminalMessage startDLGTransmissionRequest) {
		this.startDLGTransmissionRequest = startDLGTransmissionRequest;
	}

	public void setStartMeasurementRequest(
			TerminalMessage startMeasurementRequest) {
		this.startMeasurementRequest = startMeasurementRequest;
	}

}
