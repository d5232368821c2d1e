/*
 * A container chunk whose children may only be CAN frame chunks. Any other child id makes
 * createSubChunk throw an IOException.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;

import java.io.IOException;

public class DLGCONSFrameChunk extends ContainerChunk {

	public DLGCONSFrameChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_CONS_FRAME_CAN);
	}

	@Override
	public Chunk createSubChunk(int chunkID) throws IOException {
		Chunk chunk = null;
		// chunkID is a raw int, so it is compared against the enum's numeric id.
		if (chunkID == ChunkType.KCF_CHTYPE_DLG_FRAME_CAN.getId()) {
			chunk = new DLGFrameCANChunk(false);
		} else {
			throw new IOException("Non supported Chunk type: " + chunkID);
		}
		return chunk;
	}

}
