/*
 * Checked exception for refused HSP access, built empty or with a message.
 */
package com.dradara.esra.service.eventhistory.exception;

public class HSPNoAccessException extends Exception {
    
    public HSPNoAccessException() {
        super();
    }
    
    public HSPNoAccessException(String msg) {
        super(msg);
    }
    
    
}
