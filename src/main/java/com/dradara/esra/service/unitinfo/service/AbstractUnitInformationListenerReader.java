/*
 * Root of the unit reader hierarchy. It keeps the listener and, on construction, puts it into the
 * reading state: it starts progress, sets the reading flag, shows an initializing text and posts
 * an empty error message. Subclasses supply readUnitInfo and stop.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;

public abstract class AbstractUnitInformationListenerReader {

	protected final IUnitInformationListener transmitter;

	/**
	 * Constructor
	 * 
	 * @param transmitter
	 */

	public AbstractUnitInformationListenerReader(IUnitInformationListener transmitter) {
		// The listener must be non-null; it is used at once, before any subclass constructor body
		// runs.
		this.transmitter = transmitter;
		transmitter.startProgress();
		transmitter.setReading(true);
		transmitter.setStatusText(ServiceResourceBundleHelper
								.getString("Initializing_target._Please_wait..."));
		transmitter.addErrorMessage("");
	}

	public abstract boolean readUnitInfo() throws CommunicationException, BclException;

	public abstract void stop();
}
