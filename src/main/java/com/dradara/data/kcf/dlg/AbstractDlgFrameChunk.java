package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;

import java.io.IOException;

/**
 * Base for frame chunks whose only allowed children are variable chunks.
 */
public abstract class AbstractDlgFrameChunk extends ContainerChunk{

	// the frame ID of the DLGFrames (full or delta) that will be created and
	// decompressed into the data chunk
	protected int frameID;

	public AbstractDlgFrameChunk(ChunkType type) {
		super(type);
	}

	public int getFrameID() {
		return frameID;
	}

	public void setFrameID(int frameID) {
		this.frameID = frameID;
	}

	@Override
	public Chunk createSubChunk(int chunkID) throws IOException {
		Chunk chunk = null;
		if (chunkID == ChunkType.KCF_CHTYPE_DLG_VAR.getId()) {
			chunk = new DLGVarChunk();
		} else {
			// Any other child id aborts reading the container with an IOException.
			throw new IOException("Non supported Chunk type: " + chunkID);
		}
		return chunk;
	}

}
