/*
 * Chunk of type KCF_CHTYPE_PROG whose createSubChunk maps a sub-chunk id to a new, empty
 * ApplicationChunk. It keeps the IHEX or SREC_BIN type, so the created chunk is tagged with the id
 * that was found.
 */
package com.dradara.data.kcf.swi;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;

import java.io.IOException;

public class ProgramChunk extends ContainerChunk {

    public ProgramChunk() {
        super(ChunkType.KCF_CHTYPE_PROG);
    }

    @Override
    public Chunk createSubChunk(int chunkID) throws IOException {
        ChunkType type = null;
        // A linear search over all chunk types; an id that no type owns throws before the switch.
        for (ChunkType t : ChunkType.values()){
            if (t.getId() == chunkID){
                type = t;
                break;
            }
        }
        
        if (type == null){
            throw new IOException("Non supported Chunk type: " + chunkID);
        }
        
        Chunk chunk = null;
        switch (type) {
            case KCF_CHTYPE_IHEX:
                chunk = new ApplicationChunk(ChunkType.KCF_CHTYPE_IHEX);
                break;
            case KCF_CHTYPE_SREC_BIN:
                chunk = new ApplicationChunk(ChunkType.KCF_CHTYPE_SREC_BIN);
                break;
            // Known ids of any other type, such as another program chunk, are rejected too.
            default:
                throw new IOException("Non supported Chunk type: " + chunkID);
        }
        return chunk;
    }

}
