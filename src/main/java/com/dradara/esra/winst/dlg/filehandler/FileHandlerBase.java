/*
 * Base for zip-based measurement handlers. saveConfiguration is final: it turns a null comment
 * into an empty string, picks a JFrame owner (the parent if it is one, otherwise the application
 * main frame), and passes everything to the subclass's saveToFile. checkDigest accepts every file.
 * readConfigurationBytes pulls the configuration entry from a zip archive into memory for
 * subclasses to parse.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.ZipKBByteArrayOutputStream;
import com.dradara.util.ui.ISimpleProgressListener;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;

/**
 * Implements a dummy for not supported file handler functions
 * (throwing UnsupportedOperationException).
 * Provides reading of the configuration entry of zip archives.
 */
public abstract class FileHandlerBase implements MeasurementFileHandler {

    @Override
    public MeasurementConfiguration loadConfiguration(File file, boolean load3GenData, String comment,
            DefaultProcessMonitor defaultProcessMonitor) throws AbstractConfigurationException,
            IOException, FileNotFoundException, InvalidDigestException {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MeasurementConfiguration readConfiguration(File file, boolean is3GenBoardPresent) throws
            AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void saveConfiguration(MeasurementConfiguration config, File file, String comment, Component parent, ISimpleProgressListener listener) throws
            AbstractConfigurationException, IOException, FileNotFoundException {
        // Subclasses therefore never receive a null comment or a null frame argument, unless the
        // framework has no main frame.
        saveToFile(config, file, comment == null ? "" : comment, parent,
                parent instanceof JFrame ? ((JFrame) parent) : FrameWork.getInstance().getMainFrame(), listener);
    }

    @Override
    public boolean checkDigest(File file) throws IOException, InvalidDigestException {
        // Accepts every file; handlers with a real digest must override this.
        return true;
    }

    /**
     * Does the actual write; the comment is never null and the frame is already resolved by
     * saveConfiguration.
     */
    abstract void saveToFile(MeasurementConfiguration config, File file, String comment, Component parent,
            JFrame frame, ISimpleProgressListener defaultProgressListener) throws
            AbstractConfigurationException, IOException, FileNotFoundException;

    /**
     * Reads the entry that MonitoredZipFileHandler.saveToFile writes under the same name and
     * returns its bytes.
     */
    KBByteArray readConfigurationBytes(File file) throws IOException, FileNotFoundException {
        ZipFile zipFile = new ZipFile(file);
        ZipKBByteArrayOutputStream byteO = new ZipKBByteArrayOutputStream();
        InputStream zipIn = null;
        try {
            ZipEntry zipEntry = zipFile.getEntry("ST03AMeasurementConfiguration.tmp");
            zipIn = zipFile.getInputStream(zipEntry);
            // Copies in 10240-byte chunks until read reports no more data.
            byte[] buffer = new byte[10240];
            int len = zipIn.read(buffer);
            while (len > 0) {
                byteO.write(buffer, 0, len);
                len = zipIn.read(buffer);
            }
        } finally {
            // Closes the byte stream, the entry stream and the archive. The buffer is read only
            // after this, so it holds the complete entry.
            try {
                byteO.close();
                if (zipIn != null) {
                    zipIn.close();
                }
                zipFile.close();
            } catch (IOException e) {
            }
        }
        return (byteO.getBuffer());
    }
}
