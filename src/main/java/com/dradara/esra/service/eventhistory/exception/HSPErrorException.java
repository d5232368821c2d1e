/*
 * Checked exception for HSP errors, created either empty or with a message.
 */
package com.dradara.esra.service.eventhistory.exception;

public class HSPErrorException extends Exception {
    
    public HSPErrorException() {
        super();
    }
    
    public HSPErrorException(String msg) {
        super(msg);
    }
    
    
}
