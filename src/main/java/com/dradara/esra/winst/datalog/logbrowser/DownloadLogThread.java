/*
 * Copies a list of log files from the unit to a local folder on its own thread, one file at a
 * time, reporting progress and optionally deleting each file on the unit afterwards. run installs
 * a Cancel action, registers a syslog progress relay when the unit supports it, and then loops
 * over the list. For each file, buildTargetPath picks a free local name,
 * DataLogExporter.exportLogWithProgress writes it, and the file info records its local path and
 * state. The volatile isRunning flag is shared between this thread and the cancel paths; it is
 * checked before each file and during the name search. The listener gets setFiles with the whole
 * list when the loop ends or on cancel, and finishProgress runs in a finally block.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.esra.service.ste.SteHandlerV6;
import com.dradara.esra.service.ste.SysLogInfo;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.handler.DataLogExporter;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.LogFileListener;
import com.dradara.esra.winst.datalog.logic.Stoppable;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArray;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DownloadLogThread extends Thread implements Stoppable {

    /**
     * Builds the date part of local file names; its time zone is set in the constructor, and only
     * buildTargetPath uses it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(TimeFormatTransmitter.logFileNameFormat);
    /**
     * true to continue.
     * 
     */
    private volatile boolean isRunning = true;
    /**
     * True if we shall delete the files from the unit
     */
    private final boolean deleteAfterDownload;
    /**
     * True if we shall download a temporary file
     */
    private final boolean tempFile;
    /**
     * Is called for each step and with information about the progress and error messages and
     * warnings.
     */
    private final LogFileListener listener;
    /**
     * The files that have to be downloaded.
     */
    private final LinkedList<LogFileInfo> filesToDownload;
    /**
     * The target folder on the local PC.
     */
    private final String targetFolderPath;
    private final LogInfoDatabase logInfoDB;
    private final HashMap<DlgTriggerChannel, KBByteArray> channelBuffers = new HashMap<DlgTriggerChannel, KBByteArray>();
    /**
     * Source for the export and, through getFileSystem, for deleting files on the unit.
     */
    private final DataLogLogic dataSource;
    private final MeasurementContainer measurementContainer;

    /**
     * Constructor.
     * @param mc
     * @param listener
     * @param targetFolderPath
     * @param filesToDownload
     * @param logInfoDB
     * @param delete if true then the file is deleted from the unit
     * @param tempFile if true then the downloaded file is not marked as downloaded
     * @param hc
     */
    public DownloadLogThread(
            MeasurementContainer mc,
            LogFileListener listener,
            String targetFolderPath,
            LinkedList<LogFileInfo> filesToDownload,
            LogInfoDatabase logInfoDB,
            boolean delete,
            boolean tempFile,
            DataLogLogic hc) {
        super("DownloadThread");
        this.measurementContainer = mc;
        this.dataSource = hc;
        // File name times are formatted in the hardware configuration's time zone instead of the
        // PC's default.
        dateFormat.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        this.listener = listener;
        this.targetFolderPath = targetFolderPath;
        this.filesToDownload = filesToDownload;
        this.logInfoDB = logInfoDB;
        this.deleteAfterDownload = delete;
        this.tempFile = tempFile;
    }

    /**
     * Retrieve syslog progress information and relay it to given listener.
     *
     * @param listener for progress messages external to this class
     */
    protected void relaySyslogProgress(final LogFileListener listener) {
        // Only STE version 6 or later offers syslog info; below that nothing is registered and the
        // caller's listener gets no relayed progress.
        try {
            if (SteHandler.getSteVersion(WinstConnectionManager.getInstance().getEthernetConnection()) >= 6) {
                SteHandlerV6 steHandler = (SteHandlerV6) WinstConnectionManager.getInstance().getEthernetConnection().getServiceHandler(SteHandler.class);
                SysLogInfo sysLogInfo = steHandler.getSyslogInfo();
                // Install listener to update log file progress for relaying purpose
                logInfoDB.addProgressListener(sysLogInfo.getIndex(), new LogFileListener() {

                    @Override
                    public void setAction(Action action) {
                        listener.setAction(action);
                    }

                    @Override
                    public void setFiles(LinkedList<LogFileInfo> fileInfos) {
                        listener.setFiles(fileInfos);
                    }

                    // Ignored like finishProgress, so syslog processing cannot restart the
                    // progress display that this thread drives.
                    @Override
                    public void startProgress() {
                    }

                    @Override
                    public void finishProgress() {
                        // Do nothings since this finish message belongs to
                        // the syslog processing
                    }

                    @Override
                    public void fireErrorMessage(String message, Throwable arg1) {
                        listener.fireErrorMessage(message, arg1);
                    }

                    @Override
                    public void fireInformationMessage(String arg0) {
                        listener.fireInformationMessage(arg0);
                    }

                    @Override
                    public void fireInternalLogMessage(String arg0) {
                        listener.fireInternalLogMessage(arg0);
                    }

                    @Override
                    public void fireWarningMessage(String arg0) {
                        listener.fireWarningMessage(arg0);
                    }

                    @Override
                    public void setActions(Action[] action) {
                        listener.setActions(action);
                    }

                    @Override
                    public void setActityDescriptor(String arg0) {
                        listener.setActityDescriptor(arg0);
                    }

                    @Override
                    public void setMainActivity(String arg0) {
                        listener.setMainActivity(arg0);
                    }

                    @Override
                    public void setPercent(int arg0) {
                        listener.setPercent(arg0);
                    }

                    @Override
                    public void setPercent(int from, int to, int milliseconds) {
                        listener.setPercent(from, to, milliseconds);
                    }
                });
            }
        } catch (CommunicationException ex) {
            // A communication failure only reports an error; the download goes on without the
            // relay.
            listener.fireErrorMessage(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Returns true if still is running.
     * @return
     */
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void run() {
        // Through DownloadProgressListener.setAction this replaces the Cancel button set by
        // startDownload; pressing it stops the loop before the next file and reports the whole
        // list.
        listener.setAction(new AbstractAction("Cancel") {

            @Override
            public void actionPerformed(ActionEvent ae) {
                isRunning = false;
                listener.setFiles(filesToDownload);
            }
        });
        // Read once; the loop ends on the first pass where index reaches it, so an empty list goes
        // straight to setFiles and finishProgress.
        int size = filesToDownload.size();

        relaySyslogProgress(listener);
        listener.setPercent(0);
        listener.setMainActivity(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Downloading..."));
        int index = 0;
        String path = null;

        try {
            while (isRunning) {
                try {
                    if (index < size) {
                        // index is advanced before any step that can throw, so a file whose
                        // naming, export or deletion fails is reported and skipped rather than
                        // retried forever.
                        LogFileInfo fileInfo = filesToDownload.get(index++);
                        path = buildTargetPath(fileInfo);
                        listener.setActityDescriptor(KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                "Copying_<src>_to_<dest>", new Object[]{
                                    ellipsize(fileInfo.getFilePath(), 75),
                                    ellipsize(path, 75)
                                }));
                        // Each file owns an equal slice of 0 to 100, and the exporter gets the
                        // first 80% of it. With 4 files, the second one gives from = 25, to = 50
                        // and middle = 45.
                        double from = (index - 1) * 100.0 / size;
                        double to = index * 100.0 / size;
                        double middle = from + (0.8d * (to - from));

                        // The returned value replaces middle and is the point from which the bar
                        // then moves to the end of the slice.
                        middle = DataLogExporter.exportLogWithProgress(path, dataSource, measurementContainer,
                                logInfoDB, fileInfo, listener, from, to, middle);
                        fileInfo.setLocalPath(path);
                        if (!tempFile) {
                            fileInfo.setDownloaded(true);
                        }
                        // Moves the bar from middle to the slice end over 3000 milliseconds; the
                        // casts drop fractions, so 33.3 shows as 33.
                        listener.setPercent((int) middle, (int) to, 3000);

                        // Deletion on the unit runs only after the export and local bookkeeping
                        // succeed; if it throws, the file stays recorded as downloaded but not as
                        // deleted.
                        if (deleteAfterDownload) {
                            IFile file = dataSource.getFileSystem().mkFile(fileInfo.getFilePath());
                            file.deleteFile();
                            fileInfo.setDeletedOnUnit(true);
                        }
                    } else {
                        // End of list: the full list is handed over, including any files that
                        // failed, and clearing the flag makes isRunning() report false.
                        listener.setFiles(filesToDownload);
                        isRunning = false;
                        break;
                    }
                } catch (CommunicationException | IOException ex) {
                    listener.fireErrorMessage(ex.getMessage(), ex);
                }
            }
        } finally {
            // Runs on normal end, on cancel and on any unchecked exception.
            listener.finishProgress();
        }
    }

    /**
     * Shortens a string by cutting out its middle and inserting "..."; strings no longer than
     * maxLength, and any string when maxLength is 10 or less, come back unchanged.
     */
    public static String ellipsize(String string, int maxLength) {

        int length = string.length();

        if (length > maxLength && maxLength > 10) {

            int truncate = length - maxLength;

            // Both cuts sit around the midpoint, with 2 extra characters removed on each side to
            // make room for the dots. Length 100 and maxLength 75 give truncate 25, clippos1 36
            // and clippos2 64, so 36 + 3 + 36 = 75 characters; with an even truncate the result is
            // one shorter than maxLength.
            int clippos1 = (int) Math.floor(length / 2) - (int) Math.floor(truncate / 2) - 2;

            int clippos2 = (int) Math.floor(length / 2) + (int) Math.floor(truncate / 2) + 2;

            String clippedString = string.substring(0, clippos1) + "..." + string.substring(clippos2, string.length());

            return clippedString;

        } else {

            return string;
        }
    }

    @Override
    public void start2() {
        start();
    }

    /**
     * Called from the Cancel button of DownloadProgressListener.startDownload; a file already
     * being exported still completes before the loop sees the flag.
     */
    @Override
    public void cancel() {
        isRunning = false;
        listener.setFiles(filesToDownload);
    }

    /**
     * Builds the local name of a log file for downloading
     *
     * @param fileInfo - is the log file on the unit
     * @return the local path of the log file
     */
    private String buildTargetPath(LogFileInfo fileInfo) throws IOException {
        // The name is <time>_<trigger channel name>.<EDLG extension>. A separator is added when
        // the folder lacks one. If the name is taken, suffixes _0 to _99 are tried. When all are
        // taken, or a cancel stops the search, an IOException is thrown.
        String path = targetFolderPath + (targetFolderPath.endsWith(File.separator) ? "" : File.separator)
                + dateFormat.format(fileInfo.getTime())
                + "_" + fileInfo.getTriggerChannel().getName();
        // The plain name is checked first, and numbered suffixes are tried only when it is taken:
        // if the plain name and _0 both exist, _1 is used.
        if (new File(path + "." + ESRAFileTypes.EDLG.getExtension()).exists()) {
            String temp = null;
            for (int attempt = 0; attempt < 100 && isRunning; attempt++) {
                temp = path + "_" + attempt + "." + ESRAFileTypes.EDLG.getExtension();
                if (!new File(temp).exists()) {
                    path = temp;
                    break;
                }
                // Reset so that temp is null after the loop unless a free name was found, which is
                // what triggers the exception.
                temp = null;
            }
            if (temp == null) {
                throw new IOException("Cannot create log file on the " + path + " folder.");
            }
        } else {
            path = path + "." + ESRAFileTypes.EDLG.getExtension();
        }
        return path;
    }
}
