/*
 * Checked exception for HSP parameter errors, created either empty or with a message.
 */
package com.dradara.esra.service.eventhistory.exception;

public class HSPParameterErrorException extends Exception {
    
    public HSPParameterErrorException() {
        super();
    }
    
    public HSPParameterErrorException(String msg) {
        super(msg);
    }
    
    
}
