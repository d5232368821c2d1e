/*
 * Lets callers register and drop Ethernet connections in the inherited address-to-connection map,
 * keyed by the textual host address, a colon and the port.
 */
package com.dradara.esra.handlers.connection;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.EthernetDevice;

public class MeasurementEthernetDevice extends EthernetDevice {
	
	/**
	 * Fügt eine neue Verbindung hinzu.
	 * 
	 * @param connection
	 */
	public void addConnection(EthernetConnection connection) {
		this.addressesToConnection.put(connection.getIpAddress().getAddress().getHostAddress() + ":" + connection
				.getPort(), connection);
	}

	/**
	 * Entfernt eine Verbindung.
	 * 
	 * @param connection
	 */
	public void removeConnection(EthernetConnection connection) {
		// Rebuilds the same key as addConnection, so only an entry added with the same address and
		// port is removed.
		this.addressesToConnection.remove(connection.getIpAddress().getAddress().getHostAddress() + ":" + connection
						.getPort());
	}
	
}
