package com.dradara.data.kcf.dlg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Reading a logged variable of a data log configuration. */
public class DLGVarChunkTest {

    @Test
    public void addressWithTheTopBitSetReadsAsUnsigned() throws Exception {
        byte[] data = { (byte) 0x80, 0, 0, 0x10, 0, (byte) DLGVarChunk.DATA_TYPE.STREAM_1_U8.getId(), 0, 1, 0, 0, 0, 1 };
        DLGVarChunk chunk = new DLGVarChunk();
        chunk.readData(new ByteArrayInputStream(data), data.length, null);
        assertEquals(0x80000010L, chunk.getAddress());
    }
}
