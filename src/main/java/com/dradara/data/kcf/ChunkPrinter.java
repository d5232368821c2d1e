package com.dradara.data.kcf;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Writes a readable dump of chunks: one header line per chunk followed by the lines the chunk
 * prints about its contents.
 */
public class ChunkPrinter
{
    private final PrintStream out;

    public ChunkPrinter (OutputStream os)
    {
        this.out = new PrintStream (os, true);
    }

    /**
     * Prints the chunk header and the lines the chunk gives about its contents.
     */
    public void printChunk (Chunk chunk)
    {
        chunk.print (this);
        out.flush();
    }

    public void printChunkHeader (ChunkType type, long dataLength)
    {
        out.println ("[" + type.getName() + "] length: " + dataLength);
    }

    public void print (String line)
    {
        out.println (line);
    }
}
