/*
 * Reads and writes a two-byte chunk holding ring buffer start and stop values, one byte each.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This chunk contains the ring buffer start and stop settings of the data logging process
 */

public class DLGRingBufferConfigChunk extends Chunk {

	private int ringBufferStart;
	private int ringBufferStop;

	public DLGRingBufferConfigChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_RING_BUFF_CFG);
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {

		// Start goes first and stop second, the same order readData expects.
		os.write(NumberUtils.getBytes(ringBufferStart, 1, true));
		os.write(NumberUtils.getBytes(ringBufferStop, 1, true));
	}

	/**
	 * Fixed at two bytes, one for each field that writeData writes.
	 */
	@Override
	protected long getDataLength() {
		return 2;
	}

	@Override
	public void print(ChunkPrinter cp) {
		super.print(cp);

		cp.print("ringBufferStart: " + ringBufferStart);
		cp.print("ringBufferStop: " + ringBufferStop);
	}

	public int getRingBufferStart() {
		return ringBufferStart;
	}

	public void setRingBufferStart(int ringBufferStart) {
		this.ringBufferStart = ringBufferStart;
	}

	public int getRingBufferStop() {
		return ringBufferStop;
	}

	public void setRingBufferStop(int ringBufferStop) {
		this.ringBufferStop = ringBufferStop;
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		// Reads exactly two bytes straight from the stream and ignores length; read() returns 0 to
		// 255, or -1 at end of stream, which is then stored as is.
		ringBufferStart = in.read();
		ringBufferStop = in.read();
	}
}
