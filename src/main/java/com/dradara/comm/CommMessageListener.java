package com.dradara.comm;

import com.dradara.comm.message.CommMessage;
import com.dradara.esra.comm.exception.ProtocolViolationException;

/**
 * This class allow the user to receive messages from the hardware device.
 * <p>
 * Subclasses receive the messages and error reports from the hardware.
 *
 */
public abstract class CommMessageListener {

    /**
     * DcuV3MessageListener calls this once for each frame it cuts from the buffer, before that
     * frame is logged; getResponse only keeps the first frame.
     */
    public abstract void onMessage(CommMessage message);

    public abstract void onError(Exception ex);

    /**
     * Try to get a {@link CommMessage} from the incoming data stream. It does
     * not check if the given byte array has the right size.
     *
     * @param rawData
     * @param expectedBytes
     *
     * @return the last processed byte
     *
     * @throws
     * com.dradara.esra.comm.exception.ProtocolViolationException
     */
    public abstract int parseStream(byte[] rawData, int expectedBytes) throws ProtocolViolationException;

}
