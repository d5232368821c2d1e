/*
 * Reads and writes a chunk holding a single byte value, timeDigit.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DLGLogChunk extends Chunk
{
	private int timeDigit;

	public DLGLogChunk()
	{
		super(ChunkType.KCF_CHTYPE_DLG_LOG);
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {
		os.write(NumberUtils.getBytes(timeDigit, 1, true));
	}

	@Override
	protected long getDataLength() {
		// Always one byte, matching what writeData emits.
		return 1;
	}


	@Override
	public void print(ChunkPrinter cp)
	{
		super.print(cp);
		cp.print("timeDigit: " + timeDigit);
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		// The whole declared body is read so the stream ends up past this chunk, but only its
		// first byte is used; for example, a length of 3 reads three bytes and keeps byte 0.
		final byte[] buffer = new byte[length];
		IOUtils.readAll(in, buffer);

		int offset = 0;
		setTimeDigit(NumberUtils.bytesToInt(buffer, offset, 1, true));
	}

	public int getTimeDigit() {
		return timeDigit;
	}

	public void setTimeDigit(int timeDigit) {
		this.timeDigit = timeDigit;
	}
}
