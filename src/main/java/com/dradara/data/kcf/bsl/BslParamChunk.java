/*
 * Stores a BSL parameter chunk as an uninterpreted byte array. On reading, exactly the declared
 * length is pulled from the stream in blocks of up to 8192 bytes. On writing, the stored bytes go
 * out as they are, and getDataLength gives their count for the enclosing chunk framing.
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

public class BslParamChunk extends Chunk {

    byte[] content;

    public BslParamChunk() {
        super(ChunkType.KCF_CHTYPE_PARAM_BSL);
    }

    @Override
    public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
        content = readContent(in, length);
    }

    private static byte[] readContent(InputStream in, int length) throws IOException {
        // Rejects a negative declared length instead of letting the loop or array sizing
        // misbehave.
        if (length < 0)
            throw new IOException("Invalid chunk length: " + length);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        // With a zero length both sizes are 0, and the loop never runs.
        byte[] buffer = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            // For example, a length of 9000 is read as 8192 bytes and then 808.
            int n = Math.min(remaining, buffer.length);
            IOUtils.readAll(in, buffer, 0, n);
            bos.write(buffer, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    @Override
    protected void writeData(OutputStream os) throws IOException {
        os.write(content);
    }

    @Override
    protected long getDataLength() {
        // Uses the stored array, so it is valid only after readData.
        return content.length;
    }

}
