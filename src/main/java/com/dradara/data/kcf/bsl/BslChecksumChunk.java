/*
 * Keeps a checksum chunk's body as raw bytes without interpreting them. readData fills content
 * with exactly the declared length read from the stream. writeData emits the array unchanged, and
 * getDataLength returns its length so the header written around it matches.
 */
package com.dradara.data.kcf.bsl;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BslChecksumChunk extends Chunk {

    byte[] content;

    public BslChecksumChunk() {
        super(ChunkType.KCF_CHTYPE_CHECKSUM);
    }

    @Override
    public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
        content = readContent(in, length);
    }

    private static byte[] readContent(InputStream in, int length) throws IOException {
        // Negative lengths from a bad header stop the read here with an IOException.
        if (length < 0)
            throw new IOException("Invalid chunk length: " + length);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        // Reads go through a buffer of at most 8192 bytes, so memory grows only as bytes actually
        // arrive.
        byte[] buffer = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            // Each pass takes the smaller of what is left and the buffer size. For example, 10000
            // bytes are read as 8192 and then 1808.
            int n = Math.min(remaining, buffer.length);
            IOUtils.readAll(in, buffer, 0, n);
            bos.write(buffer, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    @Override
    protected void writeData(OutputStream os) throws IOException {
        // content must already be set by readData.
        os.write(content);
    }

    @Override
    protected long getDataLength() {
        return content.length;
    }

}
