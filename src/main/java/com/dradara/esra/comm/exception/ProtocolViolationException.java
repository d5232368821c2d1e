package com.dradara.esra.comm.exception;

/**
 * An answer or frame that does not follow the protocol.
 */
public class ProtocolViolationException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public ProtocolViolationException() {
        super();
    }

    public ProtocolViolationException(String message) {
        super(message);
    }

    /**
     * @param nodeNumber node whose answer was wrong
     * @param service service the answer belonged to
     */
    public ProtocolViolationException(int nodeNumber, int service) {
        super("Protocol violation in the answer of node " + nodeNumber + ", service " + service);
    }
}
