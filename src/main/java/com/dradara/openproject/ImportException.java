package com.dradara.openproject;

/**
 * 
 * exception for import fail.
 * 
 */
public class ImportException extends Exception {

    /**
     * Create ImportException.
     */
    public ImportException() {

        // Creates the exception with no detail message, so getMessage() returns null.
        super();
    }

    /**
     * @param msg
     *            string of exception message
     */
    public ImportException(final String msg) {

        super(msg);
    }

}
