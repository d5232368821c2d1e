package com.dradara.data.XMLHandler;

import com.dradara.util.KBResourceBundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens project files that may begin with a digest line of DIGEST_LENGTH * 2 characters ended by
 * "\r\n", followed by the XML.
 */
public class DigestVerifier {
        
    /**
     * 16 digest bytes are written as 32 characters; with "\r\n" the header is 34 bytes.
     */
    private static int DIGEST_LENGTH = 16;
    
    /**
     * Reads digested file in special way. The method returns InputStream with stream of bytes "read" from file. 
     * The file is read twice - its one stream is used for finding out whether a digest exists or not. Second stream is then
     * positioned for next reading (and returned as a result value). Files with inserted digest start with a line
     * holding the digest (DIGEST_LENGTH * 2 characters) terminated by "\r\n".
     * To successfully verify digest consistence, the determining of whether digest is present has to end precisely at "\r\n".
     * Digest is got from file, then the same stream is used for computing digest from file also and its computed value is compared with value that is read from file. 
     * @param filePath String with path to file from which InputStream is created
     * @param enableDigest true when you want to turn on reading digest
     * @return InputStream positioned in next line after digest (if digest was read).
     * @throws IOException thrown when the file could not be opened or closed
     * @throws XMLReaderException when the file could not be read or its digest is not valid
     */
    public InputStream readDigestedFile(String filePath, boolean enableDigest) throws IOException, XMLReaderException{
        InputStream resultStream = null;
        FileInputStream inStream = null, st2 = null;
       
        // create file input stream
        inStream = new FileInputStream(filePath);
        // This second stream over the same file is returned and left open, so the caller must
        // close it; only the probe stream is closed here.
        st2 = new FileInputStream(filePath);
        resultStream = readDigestedFile(inStream, st2, enableDigest);
        inStream.close();
        
        return resultStream;
    }
    
    /**
     * read input stream
     * @param inStream input stream for reading project digest
     * @param st2 input stream that is positioned after the digest and returned
     * @param enableDigest true when the digest is to be verified
     * @return input stream
     * @throws XMLReaderException when the file could not be read or its digest is not valid
     */
    InputStream readDigestedFile(InputStream inStream, InputStream st2, boolean enableDigest) throws XMLReaderException{
        // digest verification
        if (!enableDigest){
            // Without verification the digest line is still skipped, so the parser receives the
            // XML first.
            try{
                // Room for 32 digest characters plus "\r\n".
                byte digest[] = new byte[DIGEST_LENGTH * 2 + 2 ];
                byte beforeDigest[] = new byte[1];

                byte beforeByte = 0;
                int j = 0;
                // read (possible) file digest. The end of digest is a "\r\n" byte combination
                for (j = 0; j< DIGEST_LENGTH * 2 + 2; j++) {
                    inStream.read(beforeDigest);
                    // if end of digest found, end reading
                    if ((beforeByte == '\r') && (beforeDigest[0] == '\n')){
                        // On break, j is the index of '\n', so the header is j + 1 bytes. For a
                        // 32-character digest, '\r' is at index 32, j is 33, and 34 bytes are
                        // skipped.
                        break;
                    }
                    beforeByte = beforeDigest[0];
                    // The '\r' is stored in the buffer; the '\n' is not.
                    digest[j] = beforeByte;
                }
                
                // if file doesn't begin with '<', it begins with a digest,
                // so skip it on the second stream
                if (digest[0] != (byte)60){
                    // Skips exactly the bytes the probe consumed. If no "\r\n" appears within 34
                    // bytes, the loop ends with j = 34 and 35 bytes are skipped.
                    beforeDigest = new byte[j + 1];
                    st2.read(beforeDigest);
                }
                // A file starting with '<' is returned with st2 untouched.
                return st2;
            } catch (IOException e)
            {
                throw new XMLReaderException(KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("XML_reader_error"));
            }
        } 
        else // enableDigest == true
        {
            try{
                // getDigest consumes the header from inStream, so isValidDigest hashes only the
                // bytes after it.
                String digest = DigestVerifier.getDigest(inStream);
                // getDigest returns null for a file starting with '<', which makes the result
                // false. With verification on, a file without a digest is therefore rejected.
                boolean valid = DigestVerifier.isValidDigest(digest, inStream);
                if (!valid){
                    throw new XMLReaderException(KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("Unable_to_open_project_file_digest_corrupted"));
                }
                byte digestBytes[] = new byte[DIGEST_LENGTH * 2 + 2];
                // skip digest on second stream
                st2.read(digestBytes);
                return st2;
            } catch (IOException e)
            {
                throw new XMLReaderException(KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("XML_reader_error"));
            }
        } // end of else (enableDigest == true) - else branch with digest verification
         
    }
    
    
    /**
     * Reads first line in xml file (the one with digest) and stores it in String variable.
     * The whole reading is ended if it is detected that an end of digest was read.
     * @param inStream InputStream from you need to get digest 
     * @return String with digest as it was read from file, or null if the file has no digest
     */
    public static String getDigest(InputStream inStream){
        String digestString=null;

        if (inStream != null)
        {
            try{
                byte digest[] = new byte[DIGEST_LENGTH * 2 + 2 ];
                byte beforeDigest[] = new byte[1];

                byte beforeByte = 0;
                int j;
                // read (possible) file digest. The end of digest is a "\r\n" byte combination
                for (j = 0; j< DIGEST_LENGTH * 2 + 2; j++) {
                    inStream.read(beforeDigest);
                    // if end of digest found, end reading
                    if ((beforeByte == '\r') && (beforeDigest[0] == '\n')){
                        break;
                    }
                    beforeByte = beforeDigest[0];
                    digest[j] = beforeByte;
                }
                
                // a file beginning with '<' has no digest
                if (digest[0] != (byte)60){
                    // Keeps the first 32 characters and drops the stored '\r'; the bytes are
                    // decoded with the platform default charset.
                    digestString = new String(digest, 0, DIGEST_LENGTH * 2);
                }              
            } catch (IOException e)
            {
                // A read error is reported the same way as a missing digest.
                digestString = null;
            }
        }
        
        return digestString;
    }

    /**
     * Compares given String digest with digest counted from InputStream 
     * @param digest String with digest as it is in file
     * @param inStream InputStream from which the digest is counted
     * @return true if digest is OK
     * @throws XMLReaderException when XMLWriter.countDigest() fails
     */
    public static boolean isValidDigest(String digest, InputStream inStream) throws XMLReaderException{
        boolean valid = false;

        if ((digest != null) && (inStream != null))
        {
            try {
                String countedDigest = XMLWriter.countDigest(inStream);
                // The comparison ignores letter case.
                valid = digest.equalsIgnoreCase(countedDigest);
            } catch (XMLWriterException ex) {
                // A failure to compute the digest becomes a reader error, not a false result.
                throw new XMLReaderException(KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("XML_reader_error"));
            }
        }
                                
        return valid;
    }
        
}
