package com.dradara.esra.winst.datalog.configchooser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.datalog.logbrowser.LogTransferListener;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.util.List;
import com.dradara.util.ILogView;

/**
 * Transfer listener of a DLGCollector run: the log files and folders the scanner
 * reports go into the collector's archive, progress and cancellation go to and
 * come from the main progress listener, messages go to the log view.
 */
class LogCollectionTask implements LogTransferListener {

    private final DLGCollector collector;
    private final IProgressListener mainListener;

    LogCollectionTask(DLGCollector collector, IProgressListener mainListener) {
        this.collector = collector;
        this.mainListener = mainListener;
    }

    @Override
    public void onFilesChanged(List<LogFileInfo> logFiles) {
        collector.addLogFiles(logFiles);
    }

    @Override
    public void onFileChanged(IFile file) {
        collector.addDlgHead(file);
    }

    @Override
    public void setDescription(String description) {
        LogViewTransmitter.create().println(ILogView.DEVELOPER, description);
    }

    @Override
    public void fireInformationMessage(String msg) {
        LogViewTransmitter.create().println(ILogView.WARNING, msg);
    }

    @Override
    public void fireInternalLogMessage(String msg) {
        LogViewTransmitter.create().println(ILogView.PROGRAMMER, msg);
    }

    @Override
    public void fireWarningMessage(String msg) {
        LogViewTransmitter.create().println(ILogView.WARNING, msg);
    }

    /**
     * The main listener is started by the archive writer.
     */
    @Override
    public void startProgress() {
    }

    @Override
    public void startProgress(Thread thread, boolean autoResetPercent) {
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * The phases are the collector's, declared on the main listener.
     */
    @Override
    public void setProgressPhases(List<ProgressPhase> phases) {
    }

    @Override
    public void setPercent(int phase, int percent) {
        mainListener.setPercent(phase, percent);
    }

    @Override
    public void setPercent(int phase, int from, int to, long time) {
        mainListener.setPercent(phase, from, to, time);
    }

    /**
     * Ends this part of the run; the main listener is finished by the archive writer.
     */
    @Override
    public void finishProgress() {
    }

    @Override
    public boolean isCanceled() {
        return mainListener.isCanceled();
    }
}
