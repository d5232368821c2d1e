/*
 * Serializable holder for a port number fixed at construction and an IPS measurement flag that
 * starts false and can be changed.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import java.io.Serializable;

public class IpsData implements Serializable {

	private final int tchOverUdpPort;
	private boolean ipsMeasurement = false;

	public IpsData(int tchOverUdpPort) {
		this.tchOverUdpPort = tchOverUdpPort;
	}

	public int getTchOverUdpPort() {
		return tchOverUdpPort;
	}

	public boolean isIpsMeasurement() {
		return ipsMeasurement;
	}

	public void setIpsMeasurement(boolean ipsMeasurement) {
		this.ipsMeasurement = ipsMeasurement;
	}
}
