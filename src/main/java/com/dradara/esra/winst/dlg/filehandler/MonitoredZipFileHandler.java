/*
 * Saves a measurement configuration as a zip archive while a SaveProgressMonitor shows progress.
 * saveToFile writes the comment as the archive comment and on an empty "Comment" entry. It then
 * writes the configuration bytes from the subclass's writer and, if measured data exists, a
 * subclass-written data entry. After closing it runs the subclass's completion hook on the Swing
 * event thread and stores the comment and file name in PrintCommentHolder.
 * MeasurementConfigurationXmlHandler is reset before, after and on every exit path.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.esra.winst.dlg.SaveProgressMonitor;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.printpdf.PrintCommentHolder;
import com.dradara.esra.winst.dlg.xml.IXMLConfigurationHandler;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXmlHandler;
import com.dradara.util.io.MonitoredZipOutputStream;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;
import com.dradara.util.ui.ISimpleProgressListener;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Common code for saving a measurement configuration with a progress monitor to a zip file.
 */
abstract class MonitoredZipFileHandler extends FileHandlerBase {

    @Override
    void saveToFile(MeasurementConfiguration config, File file, String comment, Component parent,
            JFrame frame, ISimpleProgressListener defaultProgressListener) throws IOException, FileNotFoundException {
        try {
            // Clears static XML handler state left over from earlier saves before writing starts.
            MeasurementConfigurationXmlHandler.reset();
            SaveProgressMonitor pm = new SaveProgressMonitor(file, frame);
            pm.show();
            ZipOutputStream zout = null;
            try {
                // The same step count goes to the monitor and to the monitored stream, so bytes
                // written advance the visible progress.
                int sizeFactor = config.getSaveStepCount(6);
                pm.setStepCount(sizeFactor);
                zout = new MonitoredZipOutputStream(new FileOutputStream(file), pm, sizeFactor);
                //comment should be saved before zout is closed
                zout.setComment(comment);
                // comment in Comment written as entry.
                ZipEntry commentEntry = new ZipEntry("Comment");
                // The entry carries the comment only in its metadata and has no data bytes.
                commentEntry.setComment(comment);
                zout.putNextEntry(commentEntry);
                zout.closeEntry();

                // The writer fills an in-memory buffer first, so the configuration is complete
                // before its entry is opened in the archive.
                ZipKBByteArrayOutputStream configurationByteStream = new ZipKBByteArrayOutputStream();
                createConfigurationWriter().writeToZipStream(config, configurationByteStream, comment, pm.getDialog(), frame, new SimpleProgressAdaptor());
                // This name is the one FileHandlerBase.readConfigurationBytes looks up when
                // reading the archive back.
                ZipEntry entry = new ZipEntry("ST03AMeasurementConfiguration.tmp");
                zout.putNextEntry(entry);
                InputStream stream = new ZipKBByteArrayInputStream(configurationByteStream.getBuffer());
                byte[] buffer = new byte[10240];
                int len = stream.read(buffer);
                while (len > 0) {
                    zout.write(buffer, 0, len);
                    len = stream.read(buffer);
                }
                stream.close();
                zout.closeEntry();
                // Without an output stream there is no measured data, so the archive holds only
                // the comment and configuration entries.
                if (config.getMeasuredDataOutputStream() != null) {
                    writeConfigurationEntry(config, zout);
                }
                zout.close();
            } finally {
                if (zout != null) {
                    try {
                        zout.close();
                    } catch (IOException closeEx) {
                    }
                }
                // Runs even when writing fails, so the static state is cleared and the progress
                // monitor is always finished.
                MeasurementConfigurationXmlHandler.reset();
                pm.finish();
            }
            // onSaveComplete always runs on the event thread; invokeAndWait blocks the saving
            // thread until it finishes.
            if (SwingUtilities.isEventDispatchThread()) {
                onSaveComplete(parent, config);
            } else {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        onSaveComplete(parent, config);
                    });
                } catch (InterruptedException ax) {
                } catch (InvocationTargetException ex) {
                }
            }
            // Reached only after a save without exceptions, so a failed save leaves the print
            // comment unchanged.
            PrintCommentHolder.getInstance().setComment(comment);
            PrintCommentHolder.getInstance().setCommentFile(file.getName());
        } finally {
            MeasurementConfigurationXmlHandler.reset();
        }
    }

    /**
     * Supplies the writer whose writeToZipStream serialises the configuration into the buffer.
     */
    abstract ZipConfigurationWriter createConfigurationWriter();

    /**
     * Called only when the configuration has a measured data output stream; it adds its own
     * entries to the open archive.
     */
    abstract void writeConfigurationEntry(MeasurementConfiguration configuration, ZipOutputStream zout) throws IOException;

    /**
     * Runs on the Swing event thread after the archive is closed.
     */
    abstract void onSaveComplete(Component p, MeasurementConfiguration configuration);

    /**
     * Keeps, in their original order, only the channels for which the handler's measured data
     * stream has channel info. configFileHandler must be an IXMLConfigurationHandler, and every
     * element must be a Channel.
     */
    LinkedList filterSelectedChannels(Object configFileHandler, LinkedList channelsToWrite) throws IOException {
        IXMLConfigurationHandler configurationHandler = (IXMLConfigurationHandler) configFileHandler;
        LinkedList selChannel2Write = new LinkedList();
        for (Object w : channelsToWrite) {
            if (configurationHandler.getMeasurementConfiguration().getMeasuredDataOutputStream().getChannelInfo((Channel) w) != null) {
                selChannel2Write.add(w);
            }
        }
        return selChannel2Write;
    }
}
