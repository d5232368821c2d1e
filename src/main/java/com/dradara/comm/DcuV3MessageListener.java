package com.dradara.comm;

import com.dradara.comm.message.DcuV3Message;
import com.dradara.esra.comm.exception.ProtocolViolationException;

/**
 * User should extend this abstract class in order to receive the messages and
 * error reports from the hardware.
 *
 */
public abstract class DcuV3MessageListener extends CommMessageListener {

    private DcuV3Message mResponse;

    public DcuV3Message getResponse() {
        return mResponse;
    }

    public void setResponse(DcuV3Message response) {
        this.mResponse = response;
    }

    /**
     * Try to get a {@link CommMessage} from the incoming data stream. It does
     * not check if the given byte array has the right size.
     *
     * @param rawData
     * @param start, skip all data up to this position
     * @param expectedBytes
     *
     * @return the last processed byte
     *
     * @throws
     * com.dradara.esra.comm.exception.ProtocolViolationException
     */
    private synchronized int parseStreamObject(byte[] rawData, int start, int expectedBytes) throws ProtocolViolationException {
        // Scans forward from start for the TRAILER byte. The byte right after it holds the frame's
        // length.
        int i = 0;
        while (i + start < expectedBytes && rawData[i + start] != DcuV3Message.TRAILER) {
            i++;
        }

        // No marker in the remaining bytes: returning expectedBytes tells parseStream that
        // everything was consumed.
        if (i + start == expectedBytes) {
            return expectedBytes;
        }

        // Reads the length byte as unsigned and adds 3. For example, 0x05 gives 8 and 0xFF gives
        // 258 instead of 2.
        int len = (rawData[start + i + 1] < 0 ? rawData[start + i + 1] + 256 : rawData[start + i + 1]) + 3;

        // the message starts at start + i, so it must fit into the remaining bytes from there
        if (len > expectedBytes - start - i) {
            // Incomplete frame: returning start makes no progress, so parseStream stops and
            // reports this position for a later retry.
            return start;
        }

        byte[] b = new byte[len];
        System.arraycopy(rawData, start + i, b, 0, len);
        DcuV3Message resp = new DcuV3Message();
        resp.parseMessage(b);
        // Only the first parsed frame is kept as the response; later frames reach only onMessage.
        if (mResponse == null) {
            mResponse = resp;
        }
        onMessage(resp);
        DcuV3Logger.get().notifyReceiveAnswer(resp);

        return start + i + len;

    }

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
    @Override
    public int parseStream(byte[] rawData, int expectedBytes) throws ProtocolViolationException {
        int p = 0;
        int np = 0;

        // Keeps cutting frames until a call makes no progress. That happens at the end of the data
        // or at an incomplete frame.
        do {
            p = np;
            np = parseStreamObject(rawData, p, expectedBytes);
        } while (p != np);
        return np;
    }

}
