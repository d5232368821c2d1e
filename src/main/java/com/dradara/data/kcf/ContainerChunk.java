/*
 * Holds an ordered list of sub-chunks and reads and writes them as consecutive chunks, each an id,
 * a length and its data, with zero filler bytes between neighbours. Reading builds each sub-chunk
 * through createSubChunk and recurses into it with the same type checker, so filtering applies at
 * every nesting depth.
 */
package com.dradara.data.kcf;

import com.dradara.data.kcf.bsl.BslBinChunk;
import com.dradara.data.kcf.bsl.BslChecksumChunk;
import com.dradara.data.kcf.bsl.BslParamChunk;
import com.dradara.data.kcf.dlg.DLGDataChunk;
import com.dradara.data.kcf.dlg.DLGHeaderChunk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class ContainerChunk extends Chunk
{
    /**
     * This order is the write order; getSubChunks returns this vector itself, so callers can
     * change it.
     */
    private Vector<Chunk> containedChunks = new Vector<Chunk>();
    
    public ContainerChunk (ChunkType type)
    {
        super (type);
    }
    
    public void addChunk (Chunk chunk)
    {
        containedChunks.add (chunk);
    }

    public Vector<Chunk> getSubChunks ()
    {
        return containedChunks;
    }
    
    @Override
    protected void writeData (OutputStream os) throws IOException
    {
        int fillerLength = 0;
        
        for (Chunk containedChunk : containedChunks)
        {
            // Filler goes before each chunk except the first, sized from the previous chunk's
            // length, so no filler follows the last one.
            if (fillerLength > 0)
                os.write (new byte [fillerLength]);
                
            containedChunk.write (os);
            
            fillerLength = getFillerLength (containedChunk.getLength());
        }
    }    
    @Override
    protected long getDataLength()
    {
        int dataLength = 0;
        
        for (Chunk containedChunk : containedChunks)
        {
            // Filler before each chunk is computed from the running total accumulated so far.
            dataLength += getFillerLength (dataLength);
            dataLength += containedChunk.getLength();
        }
        
        return dataLength;
    }

    @Override
    public void readData (InputStream in, int length, IChunkTypeChecker predicate) throws IOException
    {
        int lengthCounter = 0;
        int fillerLength = 0;
        int subChunkLength;
        
        boolean skip = false;

        // lengthCounter counts header, data and filler bytes; filler after the final sub-chunk is
        // not read because the loop ends first.
        while (lengthCounter < length)
        {
            if (fillerLength > 0)
            {
                readFillerBytes (in,fillerLength);
                lengthCounter += fillerLength;
            }
            
            final int subChunkID = readInt (in);
            subChunkLength = readInt (in);
            
            if (subChunkLength < 0)
                throw new IOException ("Corrupt KCF file, invalid chunk length: " + subChunkLength);
            
            Chunk subChunk = createSubChunk (subChunkID);

            skip = !predicate.test (subChunk.getChunkType());
            
            // A rejected sub-chunk's data is consumed unparsed so the stream stays aligned on the
            // next header, and the chunk is not added.
            if (skip)
                readFillerBytes (in, subChunkLength);
            else
            {
                subChunk.readData (in, subChunkLength,predicate);
                addChunk (subChunk);
            }
            
            fillerLength = getFillerLength (subChunkLength);
            // Example: a 10-byte sub-chunk adds 10 plus HEADER_LENGTH here, and
            // getFillerLength(10) bytes are added before the next header.
            lengthCounter += subChunkLength + HEADER_LENGTH;
        }
    }
    
    
    
    /**
     * Maps an id to its ChunkType by linear scan, then picks a class; e.g. id 14 gives a
     * BslCommentChunk, id 5 a generic ContainerChunk whose data is parsed as nested chunks, and id
     * 31 throws IOException.
     */
    public Chunk createSubChunk (int chunkID) throws IOException
    {
        ChunkType type = null;
        
        for (ChunkType t : ChunkType.values())
            if (t.getId() == chunkID)
            {
                type = t;
                break;
            }

        if (type == null)
            throw new IOException ("Non supported Chunk type: " + chunkID);
        
        if (type == ChunkType.KCF_CHTYPE_CONT_HDR)
            return new ContainerHeaderChunk();
        else
        if (type == ChunkType.KCF_CHTYPE_DLG_HEADER)
            return new DLGHeaderChunk();
        else
        if (type == ChunkType.KCF_CHTYPE_DLG_DATA)
            return new DLGDataChunk();
        else
        if (type == ChunkType.KCF_CHTYPE_TEXT_COMMENT)
            return new BslCommentChunk();
        else
        if (type == ChunkType.KCF_CHTYPE_PARAM_BSL)
            return new BslParamChunk();
        else
        if (type == ChunkType.KCF_CHTYPE_BIN_BSL)
            return new BslBinChunk();
        else
        if (type == ChunkType.KCF_CHTYPE_CHECKSUM)
            return new BslChecksumChunk();
        else
            return new ContainerChunk (type);
    }
    
}
