/*
 * Container chunk whose createSubChunk maps each known child chunk id to a new, empty chunk object
 * of the matching class. The three CAN frame ids share one class, built with the flags that select
 * its type. Any other id raises an IOException.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;

import java.io.IOException;

/**
 * This chunk contains all the main informations about the data logging process
 */

public class DLGHeaderChunk extends ContainerChunk
{

	public DLGHeaderChunk()
	{
		super(ChunkType.KCF_CHTYPE_DLG_HEADER);
	}

	@Override
	public Chunk createSubChunk(int chunkID) throws IOException {
		Chunk chunk = null;
		if (chunkID == ChunkType.KCF_CHTYPE_DLG_CFG.getId()) {
			chunk = new DLGConfigChunk();
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_LOG.getId()) {
			chunk = new DLGLogChunk();
		} else if (chunkID == ChunkType.KCF_CHTYPE_ST03A_DATA.getId()) {
			chunk = new ST03ADataChunk();
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_CONS_FRAME_CAN.getId()) {
			chunk = new DLGCONSFrameChunk();
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_FRAME_CAN.getId()) {
			// The plain, safe and extended CAN ids map to the constructor flags (false), (false,
			// true) and (true), so each built chunk reports the same type id it was created for.
			chunk = new DLGFrameCANChunk(false);
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_NVS.getId()) {
			chunk = new DLGFrameCANChunk(false, true);
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_EXT_NV.getId()) {
			chunk = new DLGFrameCANChunk(true);
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_FRAME_CAN_MEAS.getId()) {
			chunk = new DLGFrameCANMeasChunk();
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_FRAME_BOARD_MEAS.getId()) {
			chunk = new DLGFrameBoardMeasChunk();
		} else if (chunkID == ChunkType.KCF_CHTYPE_DLG_TRIGGER.getId()) {
			chunk = new DLGTriggerChunk();
		} else {
			throw new IOException("Non supported Chunk type: " + chunkID);
		}
		return chunk;
	}
}
