package com.dradara.comm.message;

import com.dradara.esra.comm.exception.ProtocolViolationException;

/**
 * A message of a byte oriented link: its data and the frame it travels in.
 */
public abstract class CommMessage {

    /** The data of the message, without framing. */
    protected byte[] mData;

    public CommMessage() {
        mData = new byte[0];
    }

    public CommMessage(byte[] data) {
        mData = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return mData;
    }

    /**
     * @return the whole frame as sent on the link
     */
    public abstract byte[] getRawData();

    /**
     * Reads the data from a whole frame.
     */
    public abstract void parseMessage(byte[] frame) throws ProtocolViolationException;

    /**
     * @return the connection classes that can carry this message
     */
    public abstract Class[] getSupportedConnections();
}
