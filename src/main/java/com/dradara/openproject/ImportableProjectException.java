package com.dradara.openproject;

/**
 * 
 * Custom exception for importable project.
 * 
 */
public class ImportableProjectException extends ProjectConversionExeption {
    /**
     * Create ImportableProjectException.
     */
    public ImportableProjectException() {

        // Creates the exception with no detail message, so getMessage() returns null.
        super();
    }

    /**
     * Create ImportableProjectException.
     * 
     * @param msg
     *            String message of exception
     */
    public ImportableProjectException(final String msg) {

        super(msg);
    }

}
