/*
 * Holds a BSL binary chunk's payload as one opaque byte array. readData copies the declared number
 * of bytes from the stream into content. writeData then writes that same array back, and
 * getDataLength reports its size for the chunk header.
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

public class BslBinChunk extends Chunk {

    byte[] content;

    public BslBinChunk() {
        super(ChunkType.KCF_CHTYPE_BIN_BSL);
    }

    @Override
    public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
        content = readContent(in, length);
    }

    private static byte[] readContent(InputStream in, int length) throws IOException {
        // A negative length is rejected before any allocation, because it could only come from a
        // corrupt or misread header.
        if (length < 0)
            throw new IOException("Invalid chunk length: " + length);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        // The buffer is capped at 8192 bytes, so a large declared length does not allocate
        // everything up front. A length of 0 gives an empty buffer, skips the loop and returns an
        // empty array.
        byte[] buffer = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            // For a length of 20000 the reads are 8192, 8192 and then 3616 bytes.
            int n = Math.min(remaining, buffer.length);
            IOUtils.readAll(in, buffer, 0, n);
            bos.write(buffer, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    @Override
    protected void writeData(OutputStream os) throws IOException {
        // Relies on readData having set content first.
        os.write(content);
    }

    @Override
    protected long getDataLength() {
        return content.length;
    }

}
