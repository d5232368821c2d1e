/*
 * Shows deletion progress in a window of the log browser and passes the results back to it.
 * startDeletion puts a Cancel button on the progress display that calls cancel on the given
 * DeleteLogThread, then hands that thread to startThread. Error, information, warning and internal
 * messages are printed to the log view, with information and warnings both at WARNING level. When
 * the thread reports the files it deleted on the unit, they go to the browser's removeLogs.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.DefaultProgressListener;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import com.dradara.util.ILogView;

public class DeleteProgressListener extends DefaultProgressListener implements DeleteListener {

    private final LogBrowserPanel logBrowser;

    DeleteProgressListener(LogBrowserPanel lbp) {
        super(lbp.getWindow(), KBResourceBundle.getBundle(
                "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                "Downloading_log_files"));
        logBrowser = lbp;
    }

    /**
     * Pressing Cancel only clears the thread's running flag, so the file being deleted at that
     * moment still finishes before the loop stops.
     */
    public void startDeletion(final DeleteLogThread dl) {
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
        LogViewTransmitter.create().println(ILogView.ERROR,message);
    }

    @Override
    public void fireInformationMessage(String message) {
        LogViewTransmitter.create().println(ILogView.WARNING,message);
    }

    @Override
    public void fireInternalLogMessage(String message) {
        LogViewTransmitter.create().println(ILogView.PROGRAMMER,message);
    }

    @Override
    public void fireWarningMessage(String message) {
        LogViewTransmitter.create().println(ILogView.WARNING,message);
    }

    @Override
    public void onFilesProcessed(LinkedList<LogFileInfo> files) {
        logBrowser.removeLogs(files);
    }
}
