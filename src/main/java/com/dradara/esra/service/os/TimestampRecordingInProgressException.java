/*
 * Thrown when flash timestamp recording is started while a recording is already running.
 */
package com.dradara.esra.service.os;

public class TimestampRecordingInProgressException extends OSServiceException {

    public TimestampRecordingInProgressException(String message) {
        super(message);
    }

    public TimestampRecordingInProgressException() {
        super();
    }

}
