/*
 * Abstract writer used by MonitoredZipFileHandler to serialise a configuration into an in-memory
 * zip buffer, from which the entry is then copied.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.util.io.ZipKBByteArrayOutputStream;
import com.dradara.util.ui.ISimpleProgressListener;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;

/** Base class for classes which write measurement configurations to zip output streams */
abstract class ZipConfigurationWriter extends FileHandlerBase {
    /**
     * Writes into out, which the caller copies into the archive after this returns.
     */
    abstract void writeToZipStream(MeasurementConfiguration config, ZipKBByteArrayOutputStream out, String comment, Component parent, JFrame progressParent, ISimpleProgressListener defaultProgressListener) throws IOException, FileNotFoundException;
}
