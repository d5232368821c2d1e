/*
 * Serves single-byte reads and line reads of a RandomAccessFile from one 5 MB in-memory window.
 * seek and getFilePointer only track a logical position fp. The real file pointer moves only when
 * read refills the window, and readLn scans the window directly when a whole line fits inside it.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {

    private static final int READ_BUFFER_SIZE = 1024 * 1024 * 5;
    private static final int PREFETCH_SIZE = 1024;
    private static final int MAX_LINE_LENGTH = 1024;
    private long bufferStartPos = -1;
    private long fp;
    private final byte[] readBuffer = new byte[READ_BUFFER_SIZE];
    private final long length;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
        // The length is captured once, so bytes appended to the file later are never seen.
        this.length = file.length();
    }

    @Override
    public long length() throws IOException {
        return length;
    }

    @Override
    public int read() throws IOException {
        int result = -1;
        if (fp < length()) {
            if (bufferStartPos <= -1 || fp < bufferStartPos || fp >= bufferStartPos + READ_BUFFER_SIZE) {
                // The window starts PREFETCH_SIZE bytes before fp so short backward moves still
                // hit it, and is pulled back so it never passes the file end: for a 12 MB file and
                // fp at 11.5 MB it starts at 7 MB; files under 5 MB always load from 0 in full.
                bufferStartPos = Math.max(0, fp - PREFETCH_SIZE);
                if (bufferStartPos < 0) {
                    bufferStartPos = 0;
                }
                if (bufferStartPos + READ_BUFFER_SIZE > length()) {
                    bufferStartPos = Math.max(length() - READ_BUFFER_SIZE, 0);
                }
                super.seek(bufferStartPos);
                super.readFully(readBuffer, 0, (int) Math.min(length(), READ_BUFFER_SIZE));
            }
            result = readBuffer[(int) (fp - bufferStartPos)] & 0xFF;
            fp++;
            return result;
        } else {
            // Reading at or past the cached length throws instead of returning -1.
            throw new IOException();
        }
    }

    @Override
    public void seek(long pos) throws IOException {
        fp = pos;
    }

    @Override
    public long getFilePointer() throws IOException {
        return fp;
    }

    public final String readLn() throws IOException {
        // The fast path needs fp inside the loaded window with at least MAX_LINE_LENGTH bytes of
        // window left; otherwise RandomAccessFile.readLine is used, which goes through the
        // overridden read.
        if (!(fp < length() && bufferStartPos > -1 && fp >= bufferStartPos && fp + MAX_LINE_LENGTH < bufferStartPos + READ_BUFFER_SIZE)) {
            return readLine();
        }
        
        int start = (int) (fp - bufferStartPos);
        int len = 0;
        int end = (int) Math.min(length() - bufferStartPos, READ_BUFFER_SIZE);
        for (int i = start; i < end; i++) {
            if (readBuffer[i] != '\n' && readBuffer[i] != '\r') {
                len++;
            } else {
                break;
            }
        }
        // A line running to the end of the loaded bytes while the file continues may be cut off,
        // so it is reread through readLine.
        if (start + len == end && bufferStartPos + end < length()) {
            return readLine();
        }
        fp += len;
        int p = start + len;
        // Every consecutive CR and LF byte is skipped, so empty lines are consumed along with the
        // terminator.
        while (p < end && (readBuffer[p] == '\n' || readBuffer[p] == '\r')) {
            ++p;
            ++fp;
        }
        return new String(readBuffer, start, len);
    }
}
