/*
 * Reads and writes a CAN frame chunk: an eight-byte fixed part (two-byte frame id, bit-swapped
 * data structure byte, frame length byte, four-byte CAN id) followed by the body that the parent
 * frame chunk class handles. The chunk type chosen at construction selects the plain, extended or
 * safe variant, and this one class serves all three.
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

public class DLGFrameCANChunk extends AbstractDlgFrameChunk {

	private int frameLength;
	private int dataStructure;
	private long canId;
	public static final int SIZE_OF_FIELDS = 8;

	public DLGFrameCANChunk(boolean isExtended) {
		super(isExtended ? ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_EXT_NV : ChunkType.KCF_CHTYPE_DLG_FRAME_CAN);
	}

	public DLGFrameCANChunk(boolean isExtended, boolean isSafeCAN) {
		// The safe flag wins over the extended one: (true, true) gives the safe type, and
		// isExtended then returns false, since it answers true only for the extended type.
		super(isSafeCAN ? ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_NVS :
				isExtended ? ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_EXT_NV : ChunkType.KCF_CHTYPE_DLG_FRAME_CAN);
	}

	public boolean isExtended() {
		return chunkType == ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_EXT_NV;
	}

	public long getCanId() {
		return canId;
	}

	public void setCanId(long canId) {
		this.canId = canId;
	}

	public int getDataStructure() {
		return dataStructure;
	}

	public void setDataStructure(int dataStructure) {
		this.dataStructure = dataStructure;
	}

	public int getFrameLength() {
		return frameLength;
	}

	public void setFrameLength(int frameLength) {
		this.frameLength = frameLength;
	}

	@Override
	protected long getDataLength() {
		// Adds the eight fixed bytes to the parent's length so the declared length covers
		// everything writeData emits.
		return SIZE_OF_FIELDS + super.getDataLength();
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		final byte[] buffer = new byte[SIZE_OF_FIELDS];
		IOUtils.readAll(in, buffer);

		int offset = 0;

		frameID = NumberUtils.bytesToInt(buffer, offset, 2, true);
		offset += 2;
		dataStructure = NumberUtils.swapBits(NumberUtils.bytesToInt(buffer, offset, 1, true));
		offset += 1;
		frameLength = NumberUtils.bytesToInt(buffer, offset, 1, true);
		offset += 1;
		canId = NumberUtils.bytesToLong(buffer, offset, 4, true);

		// Whatever follows the eight fixed bytes belongs to the parent, so a length of 16 leaves 8
		// bytes for it.
		super.readData(in, length - SIZE_OF_FIELDS, predicate);
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {

		// Fields go out in the same order readData takes them in; changing one side alone breaks
		// round-tripping.
		os.write(NumberUtils.getBytes(frameID, 2, true));
		os.write(NumberUtils.swapBits(dataStructure));
		os.write(NumberUtils.getBytes(frameLength, 1, true));
		os.write(NumberUtils.getBytes(canId, 4, true));
		super.writeData(os);
	}

	@Override
	public void print(ChunkPrinter cp) {
		super.print(cp);
		cp.print("frameID: " + frameID);
		cp.print("frameLength: " + frameLength);
		cp.print("dataStructure: " + dataStructure);
		cp.print("canId: " + canId);
	}
}
