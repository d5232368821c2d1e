package com.dradara.esra.comm.dcu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChecksumUtilTest {

    @Test
    public void aliveFrameAndOwnFramesCheck() {
        byte[] alive = { (byte) 0xFF, 0x00, 0x00 };
        ChecksumUtil.attachCheckSum(alive);
        assertArrayEquals(new byte[] { (byte) 0xFF, 0x00, (byte) 0xDA }, alive);
        assertTrue(ChecksumUtil.isChecksumOk(alive));

        byte[] frame = { (byte) 0xFF, 0x03, 0x10, 0x01, 0x02, 0x00 };
        ChecksumUtil.attachCheckSum(frame);
        assertTrue(ChecksumUtil.isChecksumOk(frame));
        frame[3] ^= 0x40;
        assertFalse(ChecksumUtil.isChecksumOk(frame));
    }
}
