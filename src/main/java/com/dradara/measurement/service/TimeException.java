/*
 * Checked exception that TimeManager.getTime throws when a timestamp precedes the first one seen.
 */
package com.dradara.measurement.service;

public class TimeException extends Exception {

	public TimeException() {
	}

	public TimeException(String msg) {
		super(msg);
	}

}
