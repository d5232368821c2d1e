package com.dradara.esra.comm.exception;

/**
 * The unit could not erase its flash memory.
 */
public class EraseFlashMemoryException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public EraseFlashMemoryException() {
        super();
    }

    public EraseFlashMemoryException(String message) {
        super(message);
    }
}
