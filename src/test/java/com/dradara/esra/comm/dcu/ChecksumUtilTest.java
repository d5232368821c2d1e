package com.dradara.esra.comm.dcu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.comm.message.AliveMessage;
import com.dradara.comm.message.DcuV3Message;
import com.dradara.esra.comm.exception.ProtocolViolationException;

import org.junit.Test;

public class ChecksumUtilTest {

    @Test
    public void aliveFrameChecksAndFramesRoundTrip() {
        byte[] alive = new AliveMessage().getRawData();
        assertTrue(ChecksumUtil.isChecksumOk(alive));
        byte[] attached = alive.clone();
        attached[2] = 0;
        ChecksumUtil.attachCheckSum(attached);
        assertArrayEquals(alive, attached);

        byte[] frame = new DcuV3Message(new byte[] { 0x10, 0x01, 0x02 }).getRawData();
        DcuV3Message parsed = new DcuV3Message();
        parsed.parseMessage(frame);
        assertArrayEquals(new byte[] { 0x10, 0x01, 0x02 }, parsed.getData());

        frame[3] ^= 0x40;
        assertFalse(ChecksumUtil.isChecksumOk(frame));
        try {
            new DcuV3Message().parseMessage(frame);
            fail("a corrupted frame must be refused");
        } catch (ProtocolViolationException expected) {
        }
    }
}
