package com.dradara.measurement.handlers.importdata;

/**
 * Raised when the view of another measurement cannot be imported.
 */
public class ImportViewException extends Exception {

    private static final long serialVersionUID = 1L;

    public ImportViewException(String message) {
        super(message);
    }
}
