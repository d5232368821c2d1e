/*
 * Buffers a stream and reports rough read progress to a listener, counting each bulk read as one
 * step out of about fileSize/2048.
 */
package com.dradara.data.jaxbXMLHandler;

import com.dradara.util.progress.DefaultProgressListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XMLParseInputStream extends BufferedInputStream {

    int counter = 0;
    private final static long BUFFER_SIZE = 2048;
    private final long maxCount;
    private final DefaultProgressListener _listener;

    public XMLParseInputStream(InputStream in, long fileSize, DefaultProgressListener listener) {
        super(in);
        // Math.max keeps the divisor at least 1 for files under 2048 bytes; a 10000-byte file
        // gives 4 steps.
        this.maxCount = Math.max(1L, fileSize / BUFFER_SIZE);
        this._listener = listener;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // Computed before counting, so the first read reports 0; with 4 steps the fifth read
        // reports 100, and later reads go past it.
        int percent = (int) Math.round(100.0 * counter / maxCount);
        counter++;
        _listener.setPercent(percent);
        return super.read(buffer, offset, count);
    }
}
