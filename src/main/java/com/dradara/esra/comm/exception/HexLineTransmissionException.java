package com.dradara.esra.comm.exception;

/**
 * A line of a hex file was not accepted by the unit during download.
 */
public class HexLineTransmissionException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public HexLineTransmissionException() {
        super();
    }

    public HexLineTransmissionException(String message) {
        super(message);
    }
}
