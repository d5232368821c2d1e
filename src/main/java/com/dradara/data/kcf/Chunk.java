package com.dradara.data.kcf;

import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A chunk is an 8-byte header, a 4-byte type id then a 4-byte data length, followed by the data.
 */
public abstract class Chunk
{
    public static final int HEADER_LENGTH = 8;

    protected ChunkType chunkType;
    
    /**
     * Stays -1 until read() stores the data length from the header. getLength computes from
     * content only while it is -1.
     */
    protected int length = -1;
    
    public Chunk (ChunkType chunkType)
    {
        this.chunkType = chunkType;
    }
    
    public long getLength()
    {
        if (length == -1)
            return 8 + getDataLength();
        else
            return length;
    }
    
    /**
     * Bytes needed to bring a length up to a multiple of 4, from 0 to 3. E.g. 5 gives 3, 6 gives
     * 2, 8 gives 0.
     */
    protected static int getFillerLength (long chunkDataLength)
    {
        return (int)(3 - ((chunkDataLength + 3) % 4));
    }
 
    public void write (OutputStream os) throws IOException
    {
        // Type id and data length use the same byte-order flag that readInt reads with.
        os.write (NumberUtils.getBytes (getChunkType().getId(), 4, true));
        os.write (NumberUtils.getBytes (getDataLength(), 4, true));
        
        writeData (os);
    }
    
    protected abstract void writeData (OutputStream os) throws IOException;
    
    protected abstract long getDataLength();
    
    public void print (ChunkPrinter cp)
    {
        cp.printChunkHeader (getChunkType(), getDataLength());
    }
    
    /**
     * Reads four bytes into an int.
     */
    public static int readInt (InputStream in) throws IOException
    {
        byte[] buffer = new byte [4];
        IOUtils.readAll (in, buffer);
        return NumberUtils.bytesToInt (buffer, true);
    }
    
    public abstract void readData (InputStream in, int length, IChunkTypeChecker predicate) throws IOException;
    
    public void readFillerBytes (InputStream in, int length) throws IOException
    {
        in.skip (length);
    }
    
    /**
     * Accepts every chunk type, so nothing is skipped.
     */
    public void read (InputStream in) throws IOException
    {
        read (in, new IChunkTypeChecker()
        {
            @Override
            public boolean test (ChunkType chunkType)
            {
                return true;
            }
        });
    }
    
    public void read (InputStream in, IChunkTypeChecker predicate) throws IOException
    {
        final int type = readInt (in);
        boolean found = false;
        boolean skip = false;

        // The id must match a known ChunkType, otherwise the read fails before the length field is
        // consumed.
        for (ChunkType ct : ChunkType.values())
            if (type == ct.getId())
            {
                found = true;
                skip = !predicate.test (ct);
                break;
            }

        if (!found)
            throw new IOException ("Invalid chunk type: " + type);
        
        length = readInt (in);
        
        // Rejected types have their data skipped unparsed.
        if (skip)
            readFillerBytes (in, length);
        else
            readData (in, length, predicate);
    }

    public ChunkType getChunkType()
    {
        return chunkType;
    }
}
