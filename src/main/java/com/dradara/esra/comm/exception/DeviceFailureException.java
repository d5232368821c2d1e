package com.dradara.esra.comm.exception;

/**
 * The communication device (adapter, driver or port) failed or is absent.
 */
public class DeviceFailureException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public DeviceFailureException() {
        super();
    }

    public DeviceFailureException(String message) {
        super(message);
    }
}
