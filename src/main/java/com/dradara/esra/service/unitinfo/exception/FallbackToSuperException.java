/*
 * A checked exception that carries only a message and an optional cause, with no state of its own.
 */
package com.dradara.esra.service.unitinfo.exception;

public class FallbackToSuperException extends Exception {

	

	public FallbackToSuperException(String message) {
		super(message);
	}

	public FallbackToSuperException(String message, Throwable cause) {
		super(message, cause);
	}

}
