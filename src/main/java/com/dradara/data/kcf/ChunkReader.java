/*
 * Reads the top-level chunk of a KCF stream: a chunk id and a data length are read first, and only
 * a container id leads to a ContainerChunk that parses everything nested in it.
 */
package com.dradara.data.kcf;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChunkReader
{
    private InputStream in;
    
    public ChunkReader (InputStream in)
    {
        this.in = in;
    }
    
    public Chunk read() throws IOException
    {
        int lengthCounter = 0;
        
        final int subChunkID = Chunk.readInt (in);
        final int subChunkLength = Chunk.readInt (in);
        
        Chunk subChunk = null;
        
        // Any other top-level id leaves the result null, and its data bytes are not consumed.
        if (subChunkID == ChunkType.KCF_CHTYPE_CONT.getId())
        {
            subChunk = new ContainerChunk (ChunkType.KCF_CHTYPE_CONT);
            // The checker accepts every type, so no nested chunk is skipped at any level.
            subChunk.readData (in, subChunkLength, new IChunkTypeChecker()
            {
                @Override
                public boolean test (ChunkType chunkType)
                {
                    return true;
                }
            });
        }
        
        return subChunk;
    }
    
    /**
     * Reads a fixed input file and prints the chunk tree to a text file; any failure is only
     * printed as a stack trace.
     */
    public static void main (String[] args)
    {
        try (FileInputStream fin = new FileInputStream ("s:\\SampleUser\\sniffedes6.dcc"))
        {
            ChunkReader reader = new ChunkReader (fin);
            
            Chunk readChunk = reader.read();
            
            try (FileOutputStream fout = new FileOutputStream ("s:\\SampleUser\\sniffedes6.txt"))
            {
                ChunkPrinter cp = new ChunkPrinter (fout);
                cp.printChunk (readChunk);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
}
