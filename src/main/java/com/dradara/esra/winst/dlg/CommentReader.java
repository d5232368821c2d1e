/*
 * Reads the free-text comment stored in several file formats, each keeping it differently:
 * ZIP-based types as the entry comment of an entry named Comment, the text type as the line after
 * a [comment] header, the XML and encrypted types through their own readers, and the DCC type in a
 * data log header. readComment picks the reader from the file extension, while getCommentReader
 * binds one to a fixed type. The readers return an empty string for a null or empty path and for
 * the read errors they catch.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.crypto.Encryption;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.dlg.xml.IXMLConfigurationHandler;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXmlHandler;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.StandardDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * The purpose of this class is to read Comment from all winston supported file types
 * 
 * Possible file extensions :
 * 
 * .xmc, .emc, .xmd, .emd, .xdl, .dlg, .dcc, .gtm
 */
public class CommentReader {

    /**
     * 
     * List of supported file types
     *
     */
    public static enum SUPPORTED_FILE_TYPE {
        /**
         * Each constant holds the lower-case extension it stands for; readComment compares it
         * ignoring case.
         */
        XMC("xmc"),
        EMC("emc"),
        XMD("xmd"),
        EMD("emd"),
        XDL("xdl"),
        DLG("dlg"),
        DCC("dcc"),
        GTM("gtm");
        
        /*
         * File extension
         */
        private String fileExtension;
        /*
         * Private constructor
         */
        private SUPPORTED_FILE_TYPE(String fEType) {
            fileExtension = fEType;
        }
        
        /**
         * Getter for file extension
         * 
         * @return file extension
         */
        public String getFileExtension() {
            return fileExtension;
        }
    }

    
    /**
     * Reads the comment of a file, chosen by its extension.
     * 
     * @param filePath
     * @return the comment or an empty string
     */
    public static String readComment(String filePath) {
        // Stays empty for a null or empty path, a file without extension or an unsupported
        // extension.
        String comment = ""; //$NON-NLS-1$
        
        if (filePath != null && filePath.length() > 0) {
            String fileExtension = StandardDialog.getExtension(new File(filePath));
            if (fileExtension != null && fileExtension.length() > 0) {
                
                if (SUPPORTED_FILE_TYPE.XMC.getFileExtension().equalsIgnoreCase(fileExtension)){
                    comment = readXmcComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.EMC.getFileExtension().equalsIgnoreCase(fileExtension)){
                    comment = readEmcComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.XMD.getFileExtension().equalsIgnoreCase(fileExtension)){
                    comment = readXmdComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.EMD.getFileExtension().equalsIgnoreCase(fileExtension)){
                    comment = readEmdComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.GTM.getFileExtension().equalsIgnoreCase(fileExtension)){
                    // GTM goes straight to the text reader, the same one readGtmComment uses.
                    comment = readTextComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.XDL.getFileExtension().equalsIgnoreCase(fileExtension)){
                    comment = readXdlComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.DLG.getFileExtension().equalsIgnoreCase(fileExtension)){
                    comment = readDlgComment(filePath);
                }
                else if (SUPPORTED_FILE_TYPE.DCC.getFileExtension().equalsIgnoreCase(fileExtension)) {
                    comment = readDccComment(filePath);
                }
            }
        }
        
        return comment;
    }
    
    /**
     * Creates a comment reader for the given file type.
     * 
     * @param type
     * @return the comment reader
     */
    public static ICommentReader getCommentReader(final SUPPORTED_FILE_TYPE type) {
        // The returned reader keeps the type given here and ignores the path's extension, so a
        // .dlg file read with the XMC reader is parsed as XML.
        return new ICommentReader() {
            public String readComment(String path) {
                String comment = ""; //$NON-NLS-1$
                switch (type) {
                case DCC:
                    comment = readDccComment(path);
                    break;
                case DLG:
                    comment = readDlgComment(path);
                    break;
                case EMC:
                    comment = readEmcComment(path);
                    break;
                case EMD:
                    comment = readEmdComment(path);
                    break;
                case XDL:
                    comment = readXdlComment(path);
                    break;
                case XMC:
                    comment = readXmcComment(path);
                    break;
                case XMD:
                    comment = readXmdComment(path);
                    break;
                case GTM:
                    comment = readGtmComment(path);
                    break;
                // Not reached for the eight current constants, each of which has its own case.
                default :
                    break;
                  
                }
                return comment;    
            }
        };
    }
    
    
    public static String readDccComment(String filePath) {
        String comment = ""; //$NON-NLS-1$
        if(filePath != null && filePath.length() > 0) {
          
            // ConfigHandler reads only the file's header; a null header leaves the comment empty.
            ConfigHandler.DataLogHeader header = ConfigHandler.readHeader(new File(filePath));
            if(header != null) {
                comment = header.getComment();
            }
        }
        return comment;
    }
    
    public static String readGtmComment(String filePath) {
        return readTextComment(filePath);
    }
    
    public static String readXmcComment(String filePath) {
        return readXmlComment(filePath);
    }
 
    public static String readEmcComment(String filePath) {
        return readEncryptedComment(filePath);
    }
    
    /**
     * XMD, XDL, DLG and EMD files are all read as ZIP archives.
     */
    public static String readXmdComment(String filePath) {
        return readZipComment(filePath);
    }
    
    public static String readXdlComment(String filePath) {
        return readZipComment(filePath);
    }
    
    public static String readDlgComment(String filePath) {
        return readZipComment(filePath);
    }
    
    public static String readEmdComment(String filePath) {
        return readZipComment(filePath);
    }
    
 
    /**
     * internal
     * 
     * @param path
     * @return the comment or an empty string
     */
    private static String readXmlComment(String path) {
        String comment = ""; //$NON-NLS-1$
        if (path != null && path.length() > 0) {
            
            try {
                File file = new File(path);
                IXMLConfigurationHandler handler = MeasurementConfigurationXmlHandler.getInstance();
                
                // Only IO errors are caught and leave the comment empty; other exceptions from the
                // handler reach the caller.
                comment = handler.readXmlFile(file);
                
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
        
        return comment;
    }
    
    /**
     * internal
     * 
     * @param path
     * @return the comment or an empty string
     */
    private static String readEncryptedComment(String path) {
        String comment = ""; //$NON-NLS-1$
        if (path != null && path.length() > 0) {
    
            try {    
                // Every exception from decryption is caught, so any failure yields an empty
                // string.
                comment = Encryption.readComment(path);
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }
        
        return comment;
    }
    
    
    /**
     * internal
     * 
     * @param path
     * @return the comment or an empty string
     */
    protected static String readZipComment(String path) {
        String comment = ""; //$NON-NLS-1$
        if (path != null && path.length() > 0) {
            
            // A file that is not a ZIP archive raises ZipException, which is caught like any other
            // error.
            try  {
                // Open the ZIP file
                ZipFile zip = new ZipFile(path);
                // The comment is the entry comment of the entry named exactly Comment, with
                // case-sensitive matching; the entry's contents are never read.
                ZipEntry ze = zip.getEntry("Comment");   //$NON-NLS-1$
                if(ze != null) {
                    comment = ze.getComment();
                    // An entry without a comment gives null, which becomes the empty string.
                    if(comment == null) {
                        comment = ""; //$NON-NLS-1$
                    }
                }

                zip.close();
            }
            catch (ZipException e) {
            }
            catch (IOException e) {
            } catch (Exception e) {
            }
        }    
        
        return comment;
    }
    
    /**
     * internal
     * 
     * @param path
     * @return the comment or an empty string
     */
    protected static String readTextComment(String path) {
        String comment = ""; //$NON-NLS-1$
        if (path != null && path.length() > 0) {
            
            try {
                // FileReader decodes with the platform default charset.
                BufferedReader input = new BufferedReader(new FileReader(path));
                try{
                    String line = input.readLine(); 
                    // Expected layout: first line [comment] in any case, second line the comment;
                    // e.g. [Comment], Test run 5, [Data] yields Test run 5.
                    if (line != null && line.equalsIgnoreCase("[comment]")) { //$NON-NLS-1$
                        line = input.readLine();
                        // A second line starting with [ is the next section header, so the comment
                        // stays empty; at most one line is returned.
                        if (line != null && !line.startsWith("[")) { //$NON-NLS-1$
                            comment = line;
                        }
                    }
                }
                finally {
                    // Closed in finally so the file is released even when reading fails.
                    input.close();
                }
            } catch (IOException e) {
    
            }
        }
        
        return comment;
    }
}
