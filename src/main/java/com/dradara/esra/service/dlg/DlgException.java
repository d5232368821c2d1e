package com.dradara.esra.service.dlg;

/**
 * Exception for Datalog service.
 *
 */
public class DlgException extends Exception {

    /**
     * Constructor.
     *
     * @param message
     */
    public DlgException(String message) {
        // Carries only a message, with no cause.
        super(message);
    }

}
