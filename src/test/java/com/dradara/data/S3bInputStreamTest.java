package com.dradara.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Looking up an address in a binary S-record file. */
public class S3bInputStreamTest {

    @Test
    public void addressAfterAnEndRecordIsFound() throws Exception {
        byte[] file = {
            7, 5, 0, 0, 0, 0, (byte) 0xCC,                             // end of the first data set
            3, 7, 0, 0, 0x10, 0, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC // record at 0x1000
        };
        S3bInputStream in = new S3bInputStream(new ByteArrayInputStream(file));
        assertTrue(in.skipToAddress(0x1000));
        assertEquals(0xAA, in.read());
    }
}
