package com.dradara.esra.comm.exception;

/**
 * The connection is not (or no longer) established.
 */
public class DisconnectedException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public DisconnectedException() {
        super();
    }

    public DisconnectedException(String message) {
        super(message);
    }
}
