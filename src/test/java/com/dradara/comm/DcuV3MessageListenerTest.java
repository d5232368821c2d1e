package com.dradara.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dradara.comm.message.CommMessage;
import com.dradara.comm.message.DcuV3Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DcuV3MessageListenerTest {

    @Test
    public void framesAfterLeadingBytesAreAllCut() {
        byte[] first = new DcuV3Message(new byte[] { 0x10, (byte) 0xFF }).getRawData();
        byte[] second = new DcuV3Message(new byte[] { 0x20, 0x01 }).getRawData();
        byte[] stream = new byte[2 + first.length + second.length];
        System.arraycopy(first, 0, stream, 2, first.length);
        System.arraycopy(second, 0, stream, 2 + first.length, second.length);
        final List<byte[]> received = new ArrayList<byte[]>();
        DcuV3MessageListener parser = new DcuV3MessageListener() {
            @Override
            public void onMessage(CommMessage message) {
                received.add(message.getData());
            }

            @Override
            public void onError(Exception ex) {
            }
        };

        assertEquals(stream.length, parser.parseStream(stream, stream.length));
        assertEquals(2, received.size());
        assertArrayEquals(new byte[] { 0x20, 0x01 }, received.get(1));
    }
}
