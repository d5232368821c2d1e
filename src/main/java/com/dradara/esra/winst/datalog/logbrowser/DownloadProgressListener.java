/*
 * Shows download progress in a log browser window and reports finished downloads back to it.
 * startDownload installs a Cancel button that calls cancel on the DownloadLogThread, then hands
 * the thread to startThread. Messages are printed to the log view, with information and warnings
 * both at WARNING level. setFiles passes the reported files to the browser's markDownloaded.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.winst.datalog.logic.LogFileListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.DefaultProgressListener;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import com.dradara.util.ILogView;

public class DownloadProgressListener extends DefaultProgressListener implements LogFileListener {

    private final LogBrowserPanel logBrowser;

    DownloadProgressListener(LogBrowserPanel lbp) {
        super(lbp.getWindow(), KBResourceBundle.getBundle(
                "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                "Downloading_log_files"));
        logBrowser = lbp;
    }

    public void startDownload(final DownloadLogThread dl) {
        setActions(new Action[]{
                    new AbstractAction(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                    "Cancel")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            dl.cancel();
                        }
                    },});
        startThread(dl);
    }

    @Override
    public void fireErrorMessage(String message, Throwable exc) {
        LogViewTransmitter.create().println(ILogView.ERROR, message);
    }

    @Override
    public void fireInformationMessage(String arg0) {
        LogViewTransmitter.create().println(ILogView.WARNING, arg0);
    }

    @Override
    public void fireInternalLogMessage(String arg0) {
        LogViewTransmitter.create().println(ILogView.PROGRAMMER, arg0);
    }

    @Override
    public void fireWarningMessage(String arg0) {
        LogViewTransmitter.create().println(ILogView.WARNING, arg0);
    }

    /**
     * The thread calls this when its list ends and on cancel, each time with its full file list.
     */
    @Override
    public void setFiles(LinkedList<LogFileInfo> fileInfos) {
        logBrowser.markDownloaded(fileInfos);
    }

    /**
     * Replaces the whole action array with the single given action; DownloadLogThread.run calls
     * this first, so its own Cancel action takes the place of the one set in startDownload.
     */
    @Override
    public void setAction(Action ac) {
        super.setActions(new Action[]{ac});
    }
}
