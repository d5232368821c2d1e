package com.dradara.esra.comm.exception;

import com.dradara.esra.comm.ICommunicationMessage;

/**
 * Base of all communication failures. It is unchecked, and it is an {@link ICommunicationMessage},
 * so device data flows can queue it in between the messages they forward.
 */
public class CommunicationException extends RuntimeException implements ICommunicationMessage {

    private static final long serialVersionUID = 1L;

    /** Error code reported by the device, 0 when none is known. */
    private int errorCode = 0;

    /** Time the failure was recorded. */
    private long timeStamp = System.currentTimeMillis();

    public CommunicationException() {
        super();
    }

    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
