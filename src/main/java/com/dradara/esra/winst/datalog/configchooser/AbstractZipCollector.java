/*
 * Builds a zip archive of data-logger files read from the connected device over Ethernet.
 * writeArchive registers phase 1 for the system configuration, lets the subclass append its own
 * phases, adds the SysCFG file, then the subclass entries, and closes the stream. Progress is
 * always finished, even when a step throws. Subclasses supply addEntries and declarePhases, plus
 * addLogFiles and addDlgHead to take files found while scanning. addFile is the shared way to copy
 * one device file into the archive.
 */
package com.dradara.esra.winst.datalog.configchooser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.esra.service.ste.SysLogInfo;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import com.dradara.util.ILogView;

public abstract class AbstractZipCollector {

    /**
     * Subclass phase ids must differ from 1. If addEntries throws, the stream is not closed, but
     * finishProgress still runs because it sits in finally.
     */
    public final void writeArchive(final ChunkedZipOutputStream cz, final IProgressListener listener) throws CommunicationException, IOException {
        final List<ProgressPhase> phases = new ArrayList<>();
        phases.add(new ProgressPhase(1, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Add_syscfg_to_zip"), 10, false));
        declarePhases(phases);
        listener.setProgressPhases(phases);
        try {
            addSysCfg(cz, listener);
            addEntries(cz, listener);
            cz.closeStream();
        } finally {
            listener.finishProgress();
        }
    }

    private void addSysCfg(final ChunkedZipOutputStream cz, final IProgressListener listener) throws CommunicationException, IOException {
        // Phase 1 starts at 0 here and is set to 100 in finally, so its bar completes even when
        // reading SysCFG fails.
        listener.setPercent(1, 0, 100, 5000L);
        try {
            final SysLogInfo info = SteHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).getSyslogInfo();
            final FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
            final Cb12File sysCfg = new Cb12File(fstHandler, info.getPath());
            // A zero-size SysCFG is left out of the archive.
            if (sysCfg.getFileSize() != 0) {
                // The entry name keeps the path from its first backslash, so "X:\dir\f" becomes
                // "\dir\f". A path without a backslash makes substring(-1) throw.
                addFile(cz, sysCfg, info.getPath().substring(info.getPath().indexOf("\\")));
            }
        } catch (final IOException ex) {
            LogViewTransmitter.create().println(ILogView.CUSTOMER, "Error while adding SysCFG to archive.");
        } finally {
            listener.setPercent(1, 100);
        }

    }

    /**
     * Streams the device file into a new entry named filePath.
     */
    protected final void addFile(final ChunkedZipOutputStream cz, final Cb12File logFile, final String filePath) throws IOException {
        cz.addEntry(new ZipEntry(filePath), logFile.createInputStream());
    }

    protected MeasurementContainer loadMeasurements(final ConfigFileInfo configInfo, final int level) throws IOException {
        // Load progress goes to a fresh ProgressAdapter, not to the archive's listener.
        return ConfigHandler.loadMeasurementContainer(configInfo, new ProgressAdapter());
    }

    protected abstract void addEntries(ChunkedZipOutputStream cz, IProgressListener listener) throws CommunicationException, IOException;

    protected abstract void declarePhases(List<ProgressPhase> phases);

    public abstract void addLogFiles(List<LogFileInfo> files);

    public abstract void addDlgHead(IFile file);
}
