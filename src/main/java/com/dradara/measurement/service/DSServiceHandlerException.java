/*
 * Checked exception with a message only, thrown by service-handler setup methods.
 */
package com.dradara.measurement.service;

public class DSServiceHandlerException extends Exception {
	public DSServiceHandlerException(String message) {
		super(message);
	}
}
