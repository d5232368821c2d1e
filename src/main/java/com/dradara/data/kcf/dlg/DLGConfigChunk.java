/*
 * A configuration container that accepts only ring-buffer config children. Any other child id
 * makes createSubChunk throw an IOException.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;

import java.io.IOException;

public class DLGConfigChunk extends ContainerChunk {

	public DLGConfigChunk() {
		super(ChunkType.KCF_CHTYPE_DLG_CFG);
	}

	@Override
	public Chunk createSubChunk(int chunkID) throws IOException {
		Chunk chunk = null;
		// The incoming int id is matched against the enum's numeric id.
		if (chunkID == ChunkType.KCF_CHTYPE_DLG_RING_BUFF_CFG.getId()) {
			chunk = new DLGRingBufferConfigChunk();
		} else {
			throw new IOException("Non supported Chunk type: " + chunkID);
		}
		return chunk;
	}

}
