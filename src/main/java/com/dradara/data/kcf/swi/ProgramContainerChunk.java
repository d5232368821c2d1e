/*
 * Container chunk of type KCF_CHTYPE_CONT whose createSubChunk accepts only program chunk ids and
 * returns an empty ProgramChunk, which in turn creates the application chunks.
 */
package com.dradara.data.kcf.swi;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;

import java.io.IOException;

public class ProgramContainerChunk extends ContainerChunk {

    public ProgramContainerChunk() {
        super(ChunkType.KCF_CHTYPE_CONT);
    }

    @Override
    public Chunk createSubChunk(int chunkID) throws IOException {
        ChunkType type = null;
        // Matches the id against every ChunkType; the first match wins.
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
            case KCF_CHTYPE_PROG:
                chunk = new ProgramChunk();
                break;
            // Every other id, known or not, raises an IOException naming the id.
            default:
                throw new IOException("Non supported Chunk type: " + chunkID);
        }
        return chunk;
    }

}
