/*
 * Exception for OS service failures; as a CommunicationException, it is caught by existing
 * communication handlers.
 */
package com.dradara.esra.service.os;

import com.dradara.esra.comm.exception.CommunicationException;

public class OSServiceException extends CommunicationException {

    public OSServiceException(String message) {
        super(message);
    }

    public OSServiceException() {
        super();        
    }
    
}
