package com.dradara.esra.comm.exception;

/**
 * The native port of a device reported an error.
 */
public class NativeDevicePortException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public NativeDevicePortException() {
        super();
    }

    public NativeDevicePortException(String message) {
        super(message);
    }
}
