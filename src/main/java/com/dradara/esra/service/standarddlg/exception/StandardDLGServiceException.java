package com.dradara.esra.service.standarddlg.exception;

/**
 * Signals an error in the standard datalog service
 * 
 * 
 */
public class StandardDLGServiceException extends Exception {

	/**
	 * Creates a new exception
	 */
	public StandardDLGServiceException() {
		super();
	}

	/**
	 * Creates a new exception
	 * 
	 * @param message
	 *            a message
	 */
	public StandardDLGServiceException(String message) {
		// Carries only a message; StandardDLGService catches and drops it when stopping a datalog
		// transmission.
		super(message);
	}

}
