package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.service.fst.IFile;
import com.dradara.util.progress.IProgressListener;

import java.util.List;

/**
 * Progress listener for log transfers that adds message channels and change notifications. It
 * extends the IProgressListener in util.progress, not the one DeleteListener uses.
 */
public interface LogTransferListener extends IProgressListener {

    /**
     * Distribute a message that is intended to be informative.
     *
     * @param arg0 informative message
     */
    void fireInformationMessage(String arg0);

    /**
     * Distribute a message intended for the internal log.
     *
     * @param arg0 internal log message
     */
    void fireInternalLogMessage(String arg0);

    /**
     * Distribute a message which is a warning for the user.
     *
     * @param arg0 warning message
     */
    void fireWarningMessage(String arg0);

    /**
     * Notifies when log files have changed.
     * @param logFiles new log files
     */
    void onFilesChanged(List<LogFileInfo> logFiles);

    /**
     * Notifies when a log file has changed.
     * @param file new log file
     */
    void onFileChanged(IFile file);

    /**
     * Sets a description what the thread is exactly doing.
     * @param description description what the thread is exactly doing
     */
    void setDescription(String description);
}
