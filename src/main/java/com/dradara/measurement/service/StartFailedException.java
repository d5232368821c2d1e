/*
 * Signals a failed service start. The critical flag decides whether the manager stops the whole
 * measurement.
 */
package com.dradara.measurement.service;

public class StartFailedException extends Exception {

	private boolean critical;

	public StartFailedException(boolean critical) {
		super("Measurement start failed");
		this.critical = critical;
	}

	public boolean isCritical() {
		return critical;
	}
}
