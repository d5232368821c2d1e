/*
 * Keeps the last measurement configuration as a serialized, zip-compressed byte buffer in a static
 * field, and persists that buffer to a file in the user's application data folder. store only
 * fills the buffer and write copies it to disk, so both must run for a configuration to reach the
 * file. load fills the buffer from the file on first use and returns a fresh deserialized copy on
 * each call, or null on any failure.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class LastConfigurationStore {
    
    /**
     * 512 * 80 = 40960 bytes, used as the read chunk size and passed to the buffer's constructor
     * in store.
     */
    private static int BLOCK_SIZE = 512 * 80;
    private static final String CONFIG_FILE_PATH = WinstServices.getUserAppDataFolder() +
                                                    "\\" +
                                                    "LastMeasurementConfiguration.dmp";
    private static KBByteArrayOutputStream buffer = null;

    
    
    public static MeasurementConfiguration load() {
        
        // A buffer set by store takes precedence over the file, so load returns an unwritten
        // configuration even when the file holds an older one.
        if (buffer == null && isStored()) {
            readFileIntoBuffer();
        }
        
        MeasurementConfiguration mc = null;
        if (buffer != null) {
            try {
                KBByteArrayInputStream ais = new KBByteArrayInputStream(buffer.getBuffer());
                ZipInputStream zin = new ZipInputStream(ais) ; 
                // Positions the stream at the single CFG entry written by store.
                zin.getNextEntry();
                ObjectInputStream is = new ObjectInputStream(zin);
                mc = (MeasurementConfiguration) is.readObject();
                is.close();
                
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        
        return mc;
    }
    
    private static void readFileIntoBuffer() {
        try (FileInputStream fis = new FileInputStream(CONFIG_FILE_PATH)){  
            byte[] data = new byte[BLOCK_SIZE];
            int readBytes;
            // Created before reading, so a read error partway through leaves a partial buffer;
            // load then prints the error and returns null.
            buffer = new KBByteArrayOutputStream();
            
            while ((readBytes = fis.read(data)) > 0) {
                buffer.write(data, 0, readBytes);
            }
            fis.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    
    public static boolean isStored() {
        return buffer != null || new File(CONFIG_FILE_PATH).exists();
    }
    
    
    public static void store(final MeasurementConfiguration mc) {
        try {
            buffer = new KBByteArrayOutputStream(BLOCK_SIZE);
            ZipOutputStream zos = new ZipOutputStream(buffer);
            zos.putNextEntry(new ZipEntry("CFG"));
            ObjectOutputStream os = new ObjectOutputStream(zos);
            os.writeObject(mc);
            os.close();
            zos.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public static void write() {
        if (buffer != null) {
            try {
                File file = new File(CONFIG_FILE_PATH);
                FileOutputStream fos = new FileOutputStream(file);
                buffer.getBuffer().dump(fos);
                fos.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    
    /**
     * Deletes only the file. A buffer already in memory remains, so isStored and load keep using
     * it.
     */
    public static void clear() {
        try {
            File file = new File(CONFIG_FILE_PATH);
            file.delete();
        }
        catch (Throwable t) {
        }
    }
    
}
