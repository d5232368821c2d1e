/*
 * Reads and writes a board measurement frame chunk whose body starts with four fixed bytes: a
 * two-byte frame id, a bit-swapped data structure byte and a slice byte. The rest of the body is
 * handed to the parent frame chunk class. Reading and writing walk the same order, and
 * getDataLength adds those four bytes to the parent's length.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DLGFrameBoardMeasChunk extends AbstractDlgFrameChunk {

	private int slice;
	private int dataStruct;
	public static final int SIZE_OF_FIELDS = 4;

	public DLGFrameBoardMeasChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_FRAME_BOARD_MEAS);
	}

	public int getDataStruct() {
		return dataStruct;
	}

	public void setDataStruct(int dataStruct) {
		this.dataStruct = dataStruct;
	}

	public int getSlice() {
		return slice;
	}

	public void setSlice(int slice) {
		this.slice = slice;
	}

	@Override
	protected long getDataLength() {
		return SIZE_OF_FIELDS + super.getDataLength();
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		final byte[] buffer = new byte[SIZE_OF_FIELDS];
		IOUtils.readAll(in, buffer);

		int offset = 0;

		frameID = NumberUtils.bytesToInt(buffer, offset, 2, true);
		offset += 2;
		dataStruct = NumberUtils.swapBits(NumberUtils.bytesToInt(buffer, offset, 1, true));
		offset += 1;
		slice = NumberUtils.bytesToInt(buffer, offset, 1, true);

		// The parent reads the remaining body, so a chunk of length 20 leaves 16 bytes for it.
		super.readData(in, length - SIZE_OF_FIELDS, predicate);
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {
		os.write(NumberUtils.getBytes(frameID, 2, true));

		// OutputStream.write(int) keeps only the low eight bits, so one byte is written, swapped
		// back into its stored order.
		os.write(NumberUtils.swapBits(dataStruct));
		os.write(NumberUtils.getBytes(slice, 1, true));

		super.writeData(os);
	}

	@Override
	public void print(ChunkPrinter cp) {
		super.print(cp);
		cp.print("frameID: " + frameID);
		cp.print("slice: " + slice);
		cp.print("dataStruct: " + dataStruct);
	}
}
