package com.dradara.data;

import com.dradara.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class describes an SAppFile-object
 *
 */
public class S3bAppFile extends ApplicationFile
{

        /** Instance of the SimpleDateFormat object*/
        private static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        /** The only supported IDENTIFICATION_STRING version is 1 right now*/
        private static final String IDENTIFICATION_STRING = "!!!!!!!EXE_IDENTIFICATION!!!!!!" + new String(new byte[] {0});
        
        /** Length of the IDENTIFICATION_STRING*/
        private static final int IDENTIFICATION_STRING_LENGTH = 32;

        /** Length of the rest of S3b description structure*/
        private static final int S3B_DESCRIPTION_STRUCTURE_LENGTH = 120;

        /** Search text*/
        private static final byte[] SEARCH_TEXT = IDENTIFICATION_STRING.getBytes();

        /** Start addresses of an application identification block*/
        private static final long IDENT_BLOCK_ADDRESS_0X80000 = 0x80000;
        /**
         * Fallback location for the application block, used only when no record starts at 0x80000.
         */
        private static final long IDENT_BLOCK_ADDRESS_0XA0000 = 0xA0000;
        
        /** Start address of s3b data set identification block*/
        private static final long IDENT_BLOCK_ADDRESS_0X2E0000 = 0x2E0000;


        /** Name start index*/
        private static final int NAME_START = IDENTIFICATION_STRING_LENGTH + 4;

        /** Name end index*/
        private static final int NAME_END   = IDENTIFICATION_STRING_LENGTH + 13;

        /** String number start index*/
        private static final int STN_START = NAME_END + 35;

        /** String number end index*/
        private static final int STN_END   = STN_START + 16;

        /** Version start index*/
        private static final int VERSION_START = STN_END;

        /** Version end index*/
        private static final int VERSION_END   =  VERSION_START + 13;

        /** Date of creation start index*/
        private static final int DATE_START = VERSION_END;

        /** Date of creation end index*/
        private static final int DATE_END   =  DATE_START + 11;

        /** Merged file type identifiers*/

        public enum S3bFileType
        {
            /**
             * UNKNOWN is the starting type and also the type findAndReadInfo rejects with an
             * IOException.
             */
            UNKNOWN( -1 ),
            APPLICATION( 0 ),
            DATASET( 1 ),
            MERGED( 2 ),
            INVALID_APPLICATION(3);

            int value = 0;
            S3bFileType( int s )
            {
                value = s;
            }		
        }

       private S3bFileType s3bFileType = S3bFileType.UNKNOWN;

        /** Contains string number of the related dataset of application ade*/
        private String mergedDatasetStnNumber;

        /** merged dataset version*/
        private String mergedDatasetVersion;

        /** merged dataset creation date*/
        private Date mergedDatasetCreationDate;

        /** Content of the ade name field*/
        private String mergedDatasetName;

        /** Copyright text*/
        private static final String COPYRIGHT_TEXT = "Copyright";

    /**
     * Creates an s3bAppFile with a given name.
     * @param name incl. path of s3b application.
     */
    public S3bAppFile(String name)
    {
        super(name);
        // Every instance is typed as a binary S-record file, whatever the file name.
        this.setType(AppFileType.Binary_S_Record);
    }

    /**
     * Checks whether the given bytes match the search text.
     * @param bytes bytes to be compared.
     * @return true if all given bytes match.
     */
    private boolean search(Iterator<Byte> bytes)
    {
        // This is only a prefix check: an empty iterator gives true, and the first mismatch ends
        // the loop.
        boolean found = true;
        int c = 0;
        while (bytes.hasNext())
        {
            byte b = bytes.next().byteValue();
            if (b != SEARCH_TEXT[c++])
            {
                found = false;
                break;
            }
        }
        return found;
    }

	/**
     * Returns the content of the ApplicationFile as a Vector of strings.
     * @return content as string.
     * @throws java.io.IOException raised if errors with file communications occurs.
     */
    public Vector<String> getAppLines() throws java.io.IOException
    {
        Vector<String> hexLines = new Vector<String>();
        InputStream in = getInputStream();
        try
        {
        // Each read becomes one line; a short read gives a shorter line, e.g. 10 bytes give 20 hex
        // characters.
        byte[] b = new byte[48]; // 16 bytes * 3 
        int cnt = 0;
        while( (cnt = in.read(b)) > 0 )
        {
            hexLines.add( byteArrayToHexLine(b, cnt) );
        }
        }
        finally
        {
            in.close();
        }
        return hexLines;
    }
    
    
    /**
     * Converts the given byte array into a hex line with a grouping of two HEX chars.
     * 
     * @param b the byte array to convert
     * @param cnt the length of the valid bytes in the byte array.
     * @return the hex line
     */
    public static String byteArrayToHexLine(byte[] b, int cnt)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cnt; i++ )
        {
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two with a
            // leading zero, e.g. 0x0A becomes "10a" and then "0a".
            int n = (b[i] & 0xFF) + 0x100;
            String s = Integer.toHexString(n).substring(1);
            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * Tries to find the identification block in the application file
     * and reads the data if found.
     * @throws java.io.IOException raised if errors with file communications occurs.
     */
    public void findAndReadInfo() throws IOException
    {
        // Unless the type is INVALID_APPLICATION, it is detected again from the file on every
        // call, replacing any value set through setS3bFileType(t).
        if(  s3bFileType != S3bFileType.INVALID_APPLICATION )
        setS3bFileType();

        String identBlock = null;
        // UNKNOWN, meaning no record at any of the three addresses, falls through to default and
        // throws.
        switch (s3bFileType)
                {
                // Process application
                case APPLICATION:
                    // S3b file has two locations for application data set
                    // First address - 0x80000 has a priority
                    if( hasIdentBlock( IDENT_BLOCK_ADDRESS_0X80000 ) )
                    {
                        identBlock = getIdentBlock( IDENT_BLOCK_ADDRESS_0X80000 );
                    }
                    else
                    {
                        identBlock = getIdentBlock( IDENT_BLOCK_ADDRESS_0XA0000 );
                    }
                    
					// If the block is missing, has the wrong marker or is not structure version 1,
					// readInfo throws IOException.
					readInfo(identBlock, false);
                                break;
                case DATASET:
                    // Process data set
                    identBlock = getIdentBlock( IDENT_BLOCK_ADDRESS_0X2E0000 );
                    // A pure data set fills the main fields (name, stnNumber, version,
                    // creationDate), not the merged ones.
                    readInfo(identBlock, false);
                                break;
                case MERGED:
                    // Process application
                    // S3b file has two locations for application data set
                    // First address - 0x80000 has a priority
                    if(  hasIdentBlock( IDENT_BLOCK_ADDRESS_0X80000 ) )
                    {
                        identBlock = getIdentBlock( IDENT_BLOCK_ADDRESS_0X80000 );
                    }
                    else
                    {
                        identBlock = getIdentBlock( IDENT_BLOCK_ADDRESS_0XA0000 );
                    }
					// The application block fills the main fields first; the data set block then
					// goes only into the merged fields.
					readInfo(identBlock, false);
                    // and data set
                    identBlock = getIdentBlock( IDENT_BLOCK_ADDRESS_0X2E0000 );
                    readInfo(identBlock, true);
                                break;
                case INVALID_APPLICATION:
                    // There is no information for invalid applications (missing IDENTSTRING)
                                break;
                default:
                    throw new IOException();
                }
    }
	
	/** Reads file information.
     * 
     * @param identBlock from file.
     * @param mergedDataset true if the block belongs to the merged dataset.
     * @throws java.io.IOException if file is not supported.
     */
    private void readInfo( String identBlock, boolean mergedDataset ) throws IOException
    {
        // Is the IDENTIFICATION_STRING correct?
        if( identBlock != null  && identBlock.startsWith( IDENTIFICATION_STRING ) )
        {
            // remove identification string
            identBlock = identBlock.substring(IDENTIFICATION_STRING_LENGTH);

            if (mergedDataset)
            {
                // Offsets count from the end of the marker: name 36 to 45, number 80 to 96,
                // version 96 to 109, date 109 to 120, which ends exactly at the 120-byte
                // structure. trim also removes trailing NUL padding.
                mergedDatasetName = identBlock.substring(NAME_START, NAME_END).trim();
                mergedDatasetStnNumber = identBlock.substring(STN_START, STN_END).trim();
                mergedDatasetVersion = identBlock.substring(VERSION_START, VERSION_END).trim();
                try
                {
                    // An unparsable date becomes Date(0) instead of failing the whole read.
                    mergedDatasetCreationDate = df.parse(identBlock.substring(DATE_START, DATE_END).trim());
                }
                catch (ParseException ex)
                {
                    mergedDatasetCreationDate = new Date(0);
                }
            }
            else
            {
                name = identBlock.substring(NAME_START, NAME_END).trim();
                stnNumber = identBlock.substring(STN_START, STN_END).trim();
                version = identBlock.substring(VERSION_START, VERSION_END).trim();
                try
                {
                        creationDate = df.parse(identBlock.substring(DATE_START, DATE_END).trim());
                }
                catch (ParseException ex)
                {
                     creationDate = new Date(0);
                }
             }
        }
        else
        {
            // Reached both for a wrong marker and for a null block, where the address was absent
            // or the version was not 1.
            throw new IOException("Invalid S3B file!");
        }
    }

    /**
     * Reads the identification block.
     * @return the identification block as string, or null if not found or of an unsupported version.
     * @param address the address of the identification block.
     * @throws java.io.IOException raised if errors with file communications occurs.
     */
    private String getIdentBlock(long address) throws IOException
    {
        String identBlock = null;
        // Each lookup wraps a new getInputStream() result and scans from the start, so lookups do
        // not depend on one another.
        S3bInputStream s3bis = new S3bInputStream( getInputStream());
        try
        {
        boolean searchForAddress = s3bis.skipToAddress(address);
        if(searchForAddress)
        {
            // Reads 32 marker bytes plus the 120-byte structure, which is 152 bytes after the
            // address.
            byte[] rawDescription = new byte[IDENTIFICATION_STRING_LENGTH + S3B_DESCRIPTION_STRUCTURE_LENGTH];
            for (int i = 0; i < rawDescription.length; i++)
            {
                int b = s3bis.read();
                if (b == -1)
                {
                    // A file that ends before all 152 bytes are read is rejected rather than
                    // returning a partial block.
                    throw new IOException("EOF");
                }
                rawDescription[i] = (byte) (b & 0xff);
            }

            // first bytes after IDENTIFICATION_STRING are the Identification structure version
            // The 4 bytes right after the marker hold the structure version; only 1 is accepted,
            // and anything else leaves identBlock null.
            long identStructVersion = NumberUtils.bytesToLong(rawDescription, IDENTIFICATION_STRING_LENGTH, 4, true);
            if (identStructVersion == 1)
            {
                // Offsets in readInfo count characters, and they match byte positions only while
                // each byte decodes to one character.
                identBlock = new String(rawDescription);
            }
        }
        }
        finally
        {
            s3bis.close();
        }
        return identBlock;
    }

    /**
     * Checks if the file contains an S3 record starting at the specified address.
     * @param address the address to be checked
     * @return true if a record with the given address was found, false otherwise
     * @throws IOException raised if errors with file communications occurs.
     */
    private boolean hasIdentBlock( long address ) throws IOException
    {
        // This only checks that a type-3 record starts at exactly this address; the record
        // contents are not examined.
        S3bInputStream s3bis = new S3bInputStream(this.getInputStream());
        
        try
        {
        return s3bis.skipToAddress(address);
        }
        finally
        {
            s3bis.close();
        }
    }

    /**
    * set type of S3bFile(application or dataset or both).
    *
     * @throws IOException raised if errors with file communications occurs.
    */
   private void setS3bFileType() throws IOException
   {
      // Resets the type first, so a result from an earlier detection cannot carry over.
      s3bFileType = S3bFileType.UNKNOWN;

      // S3b file has two locations for application data set
      if(  hasIdentBlock( IDENT_BLOCK_ADDRESS_0X80000 ) || hasIdentBlock( IDENT_BLOCK_ADDRESS_0XA0000 ) )
      {
         s3bFileType = S3bFileType.APPLICATION;
      }

      // A data set block at 0x2E0000 turns APPLICATION into MERGED; on its own it means DATASET.
      if( hasIdentBlock(IDENT_BLOCK_ADDRESS_0X2E0000) )
      {
         if ( s3bFileType == S3bFileType.APPLICATION )
         {
            s3bFileType = S3bFileType.MERGED;
         }
         else
         {
            s3bFileType = S3bFileType.DATASET;
         }
      }
   }
   
   /**
    * Once this is set, findAndReadInfo skips detection and reads no fields.
    */
   public void setS3bInvalidApplicationFileType()
   {
       s3bFileType = S3bFileType.INVALID_APPLICATION;
   }
   
   /**
    * Only INVALID_APPLICATION survives the next findAndReadInfo; any other value is replaced by
    * detection.
    */
   public void setS3bFileType(S3bFileType t)
   {
       s3bFileType = t;
   }


   /**
    * Gets s3b file type(application or dataset or both).
    *
    * @return Returns type of S3B file.
    */
   public S3bFileType getS3bFileType()
   {
      return s3bFileType;
   }

   //***********************************************************
        // MERGED DATASET PART

        /** @return value contains string number of the related dataset of application ade*/
        public String getMergedDatasetStnNumber()
        {
            // The merged getters stay null until findAndReadInfo processes a MERGED file.
            return mergedDatasetStnNumber;
        }

        /** @return value of merged dataset version*/
        public String getMergedDatasetVersion()
        {
            return mergedDatasetVersion;
        }

        /** @return creation date of the merged dataset*/
        public Date getMergedDatasetCreationDate()
        {
            return mergedDatasetCreationDate;
        }

        /** @return Content of the ade name field*/
        public String getMergedDatasetName()
        {
            return mergedDatasetName;
        }
}
