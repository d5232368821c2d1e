/*
 * When the base class asks for a trigger, sends one fixed template request over the given TCH
 * connection, waiting or not as configured, and reports a CommunicationException as a failed send.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;

public class ESRATriggerHandler extends AbstractTriggerHandler {
	
	
	private TerminalMessage templateRequest;
	private AbstractTCHConnection connection;
	private boolean hasToWait;

	public ESRATriggerHandler(ITriggerListener measurementService,  AbstractTCHConnection connection, TerminalMessage templateRequest, boolean hasToWait) {
		super(measurementService, 3000);
		this.connection = connection;
		this.templateRequest = templateRequest;
		this.hasToWait = hasToWait;
		this.setName("ESRATriggerHandler");
	}	

	@Override
	protected boolean sendTriggerRequest() {			
		boolean ret = true;
		try {
			this.connection.sendTriggerTCHMessage(this.templateRequest, this.hasToWait);
		} catch (CommunicationException ce) {	
			// The failure reaches the base class as false instead of propagating.
			ret = false;
		}
		return ret;
	}
}
