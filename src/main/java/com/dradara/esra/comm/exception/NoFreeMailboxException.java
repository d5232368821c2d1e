package com.dradara.esra.comm.exception;

/**
 * The CAN adapter has no free mailbox left.
 */
public class NoFreeMailboxException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public NoFreeMailboxException() {
        super();
    }

    public NoFreeMailboxException(String message) {
        super(message);
    }
}
