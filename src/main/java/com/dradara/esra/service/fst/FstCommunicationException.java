package com.dradara.esra.service.fst;

import com.dradara.esra.comm.exception.CommunicationException;

import java.io.IOException;

/**
 * Converts a CommunicationException into an IOException, which is more appropriate for a filesystem
 *
 */
public class FstCommunicationException extends IOException {

    /**
     * Only the message is kept; the CommunicationException is not attached as the cause.
     */
    public FstCommunicationException(CommunicationException ce) {
        super(ce.getMessage());
    }

    public FstCommunicationException(String message) {
        super(message);
    }
}
