/*
 * Checked exception for FMNL command failures, carrying only a message.
 */
package com.dradara.esra.service.fmnl;

public class FMNLException extends Exception {

    public FMNLException(String message) {
	super(message);
    }
}
