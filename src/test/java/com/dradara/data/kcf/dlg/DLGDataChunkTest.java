package com.dradara.data.kcf.dlg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Reading the frames of a data log chunk. */
public class DLGDataChunkTest {

    @Test
    public void deltaFrameChangesAByteBeyondPosition127OfALargeFrame() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // full frame 1: marker, id, timestamp, flags and 140 data bytes
        log.write(new byte[] { 1, 0, 1, 0, 0, 0, 10, 0 });
        log.write(new byte[140]);
        // delta frame 1: marker, id, 19 change bytes marking buffer position 140, its new value
        log.write(new byte[] { 2, 0, 1 });
        byte[] changeBytes = new byte[19];
        changeBytes[17] = 0x40;
        log.write(changeBytes);
        log.write(0x55);

        DLGDataChunk chunk = new DLGDataChunk();
        chunk.addFrameID(1, 140);
        chunk.setIn(new ByteArrayInputStream(log.toByteArray()));
        chunk.readNextFrame();
        DLGFullFrame frame = (DLGFullFrame) chunk.readNextFrame();
        assertEquals(0x55, frame.getData()[132]);
    }
}
