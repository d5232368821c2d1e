/*
 * Checked exception that can be created with or without a message.
 */
package com.dradara.util;

public class InvalidTimeException extends Exception {

	public InvalidTimeException() {
		super();
	}
	public InvalidTimeException(String msg) {
		super(msg);
	}

}
