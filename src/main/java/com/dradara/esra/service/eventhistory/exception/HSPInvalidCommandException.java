/*
 * Checked exception for an invalid HSP command, built empty or with a message.
 */
package com.dradara.esra.service.eventhistory.exception;

public class HSPInvalidCommandException extends Exception {
    
    public HSPInvalidCommandException() {
        super();
    }
    
    public HSPInvalidCommandException(String msg) {
        super(msg);
    }
    
    
}
