/*
 * Download task used by the local log browser: every constructor argument goes unchanged to the
 * base download thread, and the syslog progress hook is overridden with a no-op, so no syslog
 * progress reaches the listener.
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.winst.datalog.logbrowser.DownloadLogThread;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.LinkedList;

public class DownloadLogFilesTask extends DownloadLogThread {

    public DownloadLogFilesTask(MeasurementContainer measurementContainer, LogFileListener listener, String targetFolderPath, LinkedList<LogFileInfo> logFilesToDownload, LogInfoDatabase logInfoDB, boolean deleteAll, boolean zipIndPars, DataLogLogic dataSource) {
        super(measurementContainer, listener, targetFolderPath, logFilesToDownload, logInfoDB, deleteAll, zipIndPars, dataSource);
    }

    /**
     * Overriding the base hook keeps this task from relaying any syslog progress.
     */
    @Override
    protected void relaySyslogProgress(LogFileListener listener) {
        // intentionally empty
    }
}
