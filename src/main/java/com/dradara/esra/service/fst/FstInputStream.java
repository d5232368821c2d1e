/*
 * Reads a named file through an FstHandler and opens it lazily: the first read or seek calls
 * checkHandle, which fetches the size when none was given and opens a read handle only for a
 * non-empty file. When the buffer is used up, read refills it through checkAndReadBuffer and
 * readIntoBuffer, which retries a failed chunk after seeking back. readIntoBuffer, skip and seek
 * keep count, current, position and countRemaining in step, and close releases the handle.
 */
package com.dradara.esra.service.fst;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.NotSupportedException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * implements an InputStream for the CB12.
 *
 */
public class FstInputStream extends InputStream implements FstStreamConstants {

    private static final int NUMBER_OF_RETRIES = 3;

    private String fileName;

    private short buf[];

    private int count = 0;
    private int current = 0;
    private int position = 0;

    /**
     * -1 means the size is unknown, so checkHandle asks the handler for it.
     */
    private int countRemaining = -1;

    private short handle = NO_HANDLE;

    private int fileSize = -1;

    private FstHandler fstHandler;

    public FstInputStream(FstHandler fstHandler, String fileName) {
        this.fileName = fileName;
        this.fstHandler = fstHandler;
    }

    public FstInputStream(FstHandler fstHandler, String fileName, int fileSize) {
        this(fstHandler, fileName);
        this.fileSize = fileSize;
        this.countRemaining = fileSize;
    }

    public synchronized int read() throws IOException {
        checkHandle();
        if (current >= count) {
            // A zero-length file ends here at once, without a handle ever being opened.
            if (countRemaining <= 0) {
                return -1;
            } else {
                checkAndReadBuffer();
            }
        }
        return buf[current++];
    }

    private synchronized void checkAndReadBuffer() throws IOException {
        if (countRemaining > 0) {
            try {
                // With a read size of 508 and 1000 values left, the chunks are 508 and then 492.
                count = Math.min(fstHandler.getReadBufSize(), countRemaining);

                readIntoBuffer();
            } catch (IOException x) {
                // readIntoBuffer has already retried by this point. A chunk above 124 gets one
                // more try at USB_BUF_SIZE, and the handler keeps that size for later reads.
                if (count <= 124) {
                    throw x;
                } else {
                    fstHandler.setReadBufSize(USB_BUF_SIZE);
                    count = USB_BUF_SIZE;
                    readIntoBuffer();
                }
            }
        }
    }

    private void checkHandle() throws IOException {
        if (handle == NO_HANDLE) {
            if (countRemaining < 0) {
                try {
                    fileSize = fstHandler.getFileSizeTCH(fileName);
                    countRemaining = fileSize;
                } catch (CommunicationException x) {
                    throw new FstCommunicationException(x);
                }
            }
            if (countRemaining > 0) {
                try {
                    handle = fstHandler.openTCH(fileName, MODE_READ);
                } catch (NotSupportedException x) {
                    throw new FstCommunicationException(x.getMessage());
                } catch (CommunicationException ex) {
                    // A failure to open is reported as a missing file.
                    throw new FileNotFoundException(ex.getMessage());
                }
            }
        }
    }

    @Override
    public long skip(long n) throws IOException {
        // When n reaches past the buffer, position moves by the part not yet buffered: with count
        // 508, current 500 and n 20, it moves 12 beyond the end of the current chunk. n is
        // returned as given.
        if (current + n >= count) {
            position += n - (count - current);
            current = count + 1;    // skip the rest of the buffer
            seek(position);             // and set the file position (at the beginning of the next buffer to read)
            checkAndReadBuffer();   // and read the next buffer.
            // That's all. Now we're again synced.
        } else {
            current += n;
        }
        return n;
    }

    @Override
    public String toString() {
        return "FstInputStream{" + "count=" + count + ", current=" + current + ", position=" + position + ", countRemaining=" + countRemaining + ", fileSize=" + fileSize + '}';
    }

    public synchronized void seek(int pos) throws IOException {
        checkHandle();
        try {
            // With fileSize 1000 and pos 300, countRemaining becomes 700.
            countRemaining = fileSize - pos;
            fstHandler.seekTCH(handle, MODE_SEEK_START, pos);
            position = pos;
        } catch (CommunicationException ex) {
            throw new FstCommunicationException(ex);
        }

    }

    /**
     * Reads count values, then advances position and countRemaining by count. A failed read is
     * retried up to three times, each after seeking to position, which still marks the start of
     * the failed chunk. If every retry fails, the last error is wrapped and thrown.
     */
    private void readIntoBuffer() throws IOException {
        CommunicationException ce = null;
        try {
            buf = fstHandler.readTCH(handle, count);
            position += count;
            countRemaining -= count;
            current = 0;
        } catch (CommunicationException c) {
            for (int i = 0; i < NUMBER_OF_RETRIES; i++) {
                try {
                    fstHandler.seekTCH(handle, READ_FILE, position);
                    buf = fstHandler.readTCH(handle, count);
                    position += count;
                    countRemaining -= count;
                    current = 0;
                    return;
                } catch (CommunicationException x) {
                    ce = x;
                }
            }
            throw new FstCommunicationException(ce);
        }
    }

    public void close() throws IOException {
        // A second close does nothing. The handle is cleared only after a successful close.
        if (handle != NO_HANDLE) {
            try {
                fstHandler.closeTCH(handle);
            } catch (CommunicationException ex) {
                throw new FstCommunicationException(ex);
            }
            handle = NO_HANDLE;
        }
    }
}
