/*
 * Checked exception holding a CAN ID and the expected and actually read lengths of a value;
 * getDetailString formats all three, with the ID in hex, into one line.
 */
package com.dradara.esra.service.framemeasurement.properties.exception;

import com.dradara.esra.comm.CanID;

public class InvalidNVLengthException extends Exception {

    private CanID canID;
    private int expectedLength;
    private int receivedLength;

    public InvalidNVLengthException(CanID canID, int expected, int received) {
        this.canID = canID;
        this.expectedLength = expected;
        this.receivedLength = received;
    }

    public String getDetailString() {
        return "can ID: " + canID.toHexString() + ", expected length: " + expectedLength + ", read length: " + receivedLength;
    }
}
