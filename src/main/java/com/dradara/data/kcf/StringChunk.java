/*
 * Stores one string per StringType and serializes them as chunk data: each entry is a 2-byte type
 * id, the string's bytes in UTF_8_CHARSET, a zero terminator, and one more zero when bytes plus
 * terminator are odd, so every entry has even length. getDataLength, writeData and readData must
 * agree on this layout; they walk a HashMap whose iteration order is unspecified, so entries are
 * not written in declaration order.
 */
package com.dradara.data.kcf;

import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class StringChunk extends Chunk
{
    /**
     * Starts as the platform default and is replaced by UTF-8 in the static block; if that lookup
     * throws, the default stays.
     */
    public static Charset UTF_8_CHARSET = Charset.defaultCharset();
    
    static
    {
        try
        {
            UTF_8_CHARSET = Charset.forName ("UTF-8");
        }
        catch (Throwable t)
        {
        }
    }
    
    /**
     * Ids run 0 to 13 with no 4; an id read from a file that matches no constant makes readData
     * throw.
     */
    public enum StringType
    {
        FILE_VERSION       ( 0, "FILE_VERSION"),
        RELEASE_DATE       ( 1, "RELEASE_DATE"),
        COPYRIGHTS         ( 2, "COPYRIGHTS"),
        AUTHOR             ( 3, "AUTHOR"),
        COMMENT            ( 5, "COMMENT"),
        APP_INFO           ( 6, "APP_INFO"),
        PROJECT_ID         ( 7, "PROJECT_ID"),
        BOARD_ID           ( 8, "BOARD_ID"),
        APPLICATION_NAME   ( 9, "APPLICATION_NAME"),
        APPLICATION_VERSION( 10, "APPLICATION_VERSION"),
        CAR_NUMBER         ( 11, "CAR_NUMBER"),
        CONFIGURATION_ID   ( 12, "CONFIGURATION_ID"),
        CFG_NAME           ( 13, "CFG_NAME"),
        ;
        
        private int id;
        private String name;
        
        private StringType (int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        
        public String getName()
        {
            return name;
        }
        
        public int getId()
        {
            return id;
        }
    }
    
    /**
     * One value per type: adding a type again replaces its value; getStringValue and getValue read
     * the same map.
     */
    private HashMap<StringType,String> stringTypeToValue = new HashMap<StringType,String>();
    
    public StringChunk (ChunkType chunkType)
    {
        super (chunkType);
    }
    
    public void addStringValue (StringType stringType, String value)
    {
        stringTypeToValue.put (stringType, value);
    }
    
    public String getStringValue (StringType stringType)
    {
        return stringTypeToValue.get (stringType);
    }
    
    public Iterator<StringType> getAddedStringTypes()
    {
        return stringTypeToValue.keySet().iterator();
    }
    
    public String getValue (StringType type)
    {
        return stringTypeToValue.get (type);
    }
    
    @Override
    protected long getDataLength()
    {
        long length = 0;
        
        Iterator<StringType> keys = getAddedStringTypes();
        
        while (keys.hasNext())
        {
            StringType type = keys.next();
            
            int valueLength = stringTypeToValue.get (type).getBytes (UTF_8_CHARSET).length;
            
            // Example: "AB" takes 2+2+1+1 = 6 bytes and "ABC" takes 2+3+1+0 = 6, matching the
            // padding writeData emits.
            length += 2 + valueLength + 1 + ((valueLength + 1) % 2 != 0 ? 1 : 0);
        }
        
        return length;
    }
    
    @Override
    protected void writeData (OutputStream os) throws IOException
    {
        Iterator<StringType> keys = getAddedStringTypes();
        
        while (keys.hasNext())
        {
            StringType type = keys.next();

            os.write (NumberUtils.getBytes (type.getId(), 2, true));
            
            byte[] stringInBytes = stringTypeToValue.get (type).getBytes (UTF_8_CHARSET);
            
            os.write (stringInBytes);
            // The terminator is required because readData ends a value at its first zero byte, so
            // a value containing a zero byte reads back truncated.
            os.write (0);
            if ((stringInBytes.length + 1) % 2 != 0)
                os.write (0);
        }
    }
    
    @Override
    public void print (ChunkPrinter cp)
    {
        super.print (cp);
        
        Iterator<StringType> keys = getAddedStringTypes();
        
        while (keys.hasNext())
        {
            StringType type = keys.next();
            cp.print (type.getName() + " : " + stringTypeToValue.get (type));
        }
    }
    
    @Override
    public void readData (InputStream in, int length, IChunkTypeChecker predicate) throws IOException
    {
        if (length < 0)
            throw new IOException ("Corrupt KCF file, invalid chunk length: " + length);

        byte[] buffer = readBlock (in, length);
        
        int readBytes = buffer.length;
        
        // readBlock returns fewer bytes when the stream ends early, which is reported here as a
        // corrupt file.
        if (readBytes != length)
            throw new IOException ("Corrupt KCF file, read bytes: " + readBytes + ", expected: " + length);

        boolean foundEnd=false;
        
        try
        {
            for (int i=0;i<buffer.length;)
            {
                int stringTypeID = NumberUtils.bytesToInt (buffer, i, 2, true);
                
                StringType stringType = null;
                
                for (StringType st : StringType.values())
                    if (st.getId() == stringTypeID)
                    {
                        stringType = st;
                        break;
                    }
                
                if (stringType == null)
                    throw new IOException ("Corrupt KCF file, invalid StringType id " + stringTypeID);
                
                int startIndex = i + 2;
                int j;
                
                // Scans to the first zero or the block end; a final value without terminator runs
                // to the last byte.
                for (j = startIndex; j < length && (buffer [j] != 0); j++)
                    ;
    
                stringTypeToValue.put (stringType, new String (buffer, startIndex, j-startIndex, UTF_8_CHARSET));
                
                i = j;
                
                // Skips the pad byte when value plus terminator is odd, then the terminator; e.g.
                // "AB" at i=0 gives start 2, j 4, then i 5 and 6, the next entry's start.
                if (((j - startIndex + 1) % 2) != 0)
                    i++;
                
                i++;
            }
        }
        catch (ArrayIndexOutOfBoundsException ai)
        {
            // Index errors while decoding are rethrown as IOException, so callers see one failure
            // type for corrupt data.
            throw new IOException ("Corrupt KCF file: " + ai.getMessage());
        }
    }
    
    /**
     * Reads up to length bytes in 4096-byte pieces, stopping early at end of stream; a length of
     * zero yields an empty array.
     */
    private static byte[] readBlock (InputStream in, int length) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream (Math.min (length, 4096));
        byte[] block = new byte [4096];
        int remaining = length;
        
        while (remaining > 0)
        {
            int n = in.read (block, 0, Math.min (block.length, remaining));
            if (n < 0)
                break;
            out.write (block, 0, n);
            remaining -= n;
        }
        
        return out.toByteArray();
    }
}
