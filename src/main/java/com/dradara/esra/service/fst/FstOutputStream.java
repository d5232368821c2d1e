/*
 * Writes a file through an FstHandler. The constructor opens the handle at once and allocates a
 * buffer of the handler's write size, write fills that buffer and flushes when it is full, and
 * flush sends it through writeBuffer, which retries after seeking back. If a large buffer fails
 * and no write above 124 values has yet succeeded, flush resends it in 124-value pieces and lowers
 * the handler's write size. close flushes unless the last write gave up, then closes the handle,
 * and after that write, flush and close all throw.
 */
package com.dradara.esra.service.fst;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.NotSupportedException;

import java.io.IOException;
import java.io.OutputStream;

public class FstOutputStream extends OutputStream implements FstStreamConstants {
    
    
    private static final int NUMBER_OF_RETRIES = 3;
    

    private String fileName;
    
    private short buf[];
    
    private int count=0;
    
    private short handle=NO_HANDLE;
    
    private int position = 0;
    
    boolean closed = false;
    
    private FstHandler fstHandler;

    
    /**
     * Holds the largest chunk written successfully, starting at 124. The chunked fallback in flush
     * is taken only while it is still 124.
     */
    private int maxWrittenByte = USB_BUF_SIZE;
    
    /**
     * Cleared when writeBuffer gives up, so that close then skips the flush.
     */
    private boolean lastWriteWasOK = true;
    
    public FstOutputStream(FstHandler fstHandler, String fileName) throws FstCommunicationException {
        this(fstHandler, fileName, MODE_WRITE);
    }

    public FstOutputStream(FstHandler fstHandler, String fileName, short mode) throws FstCommunicationException {
        this.fileName = fileName;
        this.fstHandler = fstHandler;
        try {
            handle = fstHandler.openTCH(fileName, mode);
            // The buffer keeps this length even if the handler's write size is lowered later.
            buf = new short[fstHandler.getWriteBufSize()];
        } catch (NotSupportedException ex) {
            throw new FstCommunicationException(ex.getMessage());
        } catch (CommunicationException ex) {
            throw new FstCommunicationException(ex);
        }
    }

    @Override
    public synchronized void write(int b) throws IOException {
        if (closed) {
            throw new IOException("Outputstream is closed");
        }
        if (handle==NO_HANDLE) {
            throw new FstCommunicationException("Outputstream is not open");
        }
        if (count>=buf.length) {
            flush();
        }
        // Only the low eight bits are kept, sign-extended: 200 is stored as -56.
        buf[count++] = (short) (byte)b;
    }
    
    public void flush() throws IOException {
        if (closed) {
            throw new IOException("Outputstream is closed");
        }
        if (handle!=NO_HANDLE) {
            if (count>0) {
                try {
                    writeBuffer(buf, count, 0);
                } catch (IOException x) {
                    // In the fallback, a count of 508 goes out as pieces of 124, 124, 124, 124 and
                    // 12 at offsets 0, 124, 248, 372 and 496.
                    if (count<=124 || maxWrittenByte>124) { // USB_BUF_SIZE
                        throw x;
                    } else {
                        short[] shortBuf = new short[USB_BUF_SIZE];
                        int pos = 0;
                        while (pos<count) {
                            int n = 0;
                            while (n < shortBuf.length && pos<count) {
                                shortBuf[n++] = buf[pos++];
                            }
                            writeBuffer(shortBuf, n, pos - n);
                        }
                        // Once the size is lowered, later full-buffer flushes fail the size check
                        // in writeBuffer and take this chunked path again.
                        fstHandler.setWriteBufSize(USB_BUF_SIZE);
                    }
                }
                // position advances only after the whole buffer is written, so a failed flush
                // keeps count and can be repeated.
                position += count;
                count = 0;
            }
        } else {
            throw new IOException("Invalid file handle.");
        }
    }

    /**
     * Rejects n above the handler's current write size. On a communication error it seeks back to
     * position plus offset, where this buffer starts in the file, and retries up to three times,
     * except for FST_ERR_NOMOREENTRY, which fails at once.
     */
    private void writeBuffer(short[] buffer, int n, int offset) throws IOException {
        CommunicationException ce = null;
        try {
            // This is a plain IOException rather than a CommunicationException, so it is not
            // retried and leaves lastWriteWasOK unchanged.
            if (n > fstHandler.getWriteBufSize()) {
                throw new IOException("Number of output bytes (" + n + ") exceeds buffer size (" + fstHandler.getWriteBufSize() + ")");
            }
            fstHandler.writeTCH(handle, buffer, n);
            lastWriteWasOK = true;
            maxWrittenByte = Math.max(maxWrittenByte, n);
        } catch (CommunicationException ex) {
            if (ex.getErrorCode() != FST_ERR_NOMOREENTRY) {
                for (int i = 0; i < NUMBER_OF_RETRIES; i++) {
                    try {
                        fstHandler.seekTCH(handle, READ_FILE, position + offset);
                        fstHandler.writeTCH(handle, buffer, n);
                        lastWriteWasOK = true;
                        maxWrittenByte = Math.max(maxWrittenByte, n);
                        return;
                    } catch (CommunicationException x) {
                        ce = x;
                    }
                }
            } else {
                ce = ex;
            }
            lastWriteWasOK = false;
            throw new FstCommunicationException(ce);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // A flush error is saved so that the handle is still closed. It is thrown from finally
        // after closed is set, and it takes precedence over a close error.
        IOException ioEx = null;
        if (closed) {
            throw new IOException("Outputstream is closed");
        }
        try {
            if (handle != NO_HANDLE) {
                try {
                    if (this.lastWriteWasOK) {
                        flush();
                    }
                } catch (IOException e) {
                    ioEx = e;
                }
                fstHandler.closeTCH(handle);
            }
        } catch (CommunicationException ex) {
            throw new FstCommunicationException(ex);
        } finally {
            closed = true;
            if (ioEx != null) {
                throw ioEx;
            }
        }
    }
    
}
