package com.dradara.esra.service;

/**
 * Checked exception for a failed clock read, with an optional message.
 */
public class RealTimeClockReadErrorException extends Exception {

	public RealTimeClockReadErrorException() {
		super();
	}

	public RealTimeClockReadErrorException(String s) {
		super(s);
	}
}
