package com.dradara.esra.service.fst;

import static org.junit.Assert.assertArrayEquals;

import com.dradara.esra.comm.exception.CommunicationException;

import java.util.Arrays;

import org.junit.Test;

/** Writing a file through the stream onto a handler that keeps the file in memory. */
public class FstOutputStreamTest {

    @Test
    public void aChunkRetriedAfterALargeWriteFailedLandsAtItsOwnPlace() throws Exception {
        // writes 1 to 4 (the 300-element buffer and its three retries) and 6 (the second chunk) fail
        FileHandler handler = new FileHandler(1, 2, 3, 4, 6);
        handler.setWriteBufSize(FstStreamConstants.ETH_BUF_SIZE);
        FstOutputStream out = new FstOutputStream(handler, "A.DAT");
        short[] expected = new short[300];
        for (int i = 0; i < expected.length; i++) {
            out.write(i % 100);
            expected[i] = (short) (i % 100);
        }
        out.flush();

        assertArrayEquals(expected, Arrays.copyOf(handler.file, expected.length));
    }

    /** Keeps the written file in memory and fails the writes with the given numbers. */
    private static class FileHandler extends FstHandler {
        short[] file = new short[1000];
        private int pointer = 0;
        private int writes = 0;
        private final int[] failingWrites;

        FileHandler(int... failingWrites) {
            super(null, (short) 1, 2);
            this.failingWrites = failingWrites;
        }

        @Override
        public short openTCH(String fileName, short mode) {
            return 1;
        }

        @Override
        public void writeTCH(short handle, short[] buf, int count) throws CommunicationException {
            writes++;
            for (int failing : failingWrites) {
                if (failing == writes) {
                    throw new CommunicationException("Write file failed");
                }
            }
            System.arraycopy(buf, 0, file, pointer, count);
            pointer += count;
        }

        @Override
        public void seekTCH(short handle, short mode, int position) {
            pointer = position;
        }

        @Override
        public DirectoryItem findFirstTCH(String fileName) {
            return null;
        }

        @Override
        public DirectoryItem findNextTCH() {
            return null;
        }
    }
}
