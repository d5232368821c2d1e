package com.dradara.esra.comm.exception;

/**
 * No answer arrived within the allowed time.
 */
public class TimeoutException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public TimeoutException() {
        super();
    }

    public TimeoutException(String message) {
        super(message);
    }

    /**
     * @param nodeNumber node that did not answer
     */
    public TimeoutException(int nodeNumber) {
        super("No answer from node " + nodeNumber);
    }
}
