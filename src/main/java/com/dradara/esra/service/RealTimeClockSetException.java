package com.dradara.esra.service;

/**
 * Checked exception for a failed clock write, with an optional message.
 */
public class RealTimeClockSetException extends Exception {

	public RealTimeClockSetException() {
		super();
	}

	public RealTimeClockSetException(String s) {
		super(s);
	}
}
