/*
 * Shows progress while log files are listed and passes the results on to the browser panel. The
 * constructor builds the dialog over the panel's window and sets up two progress phases. The
 * scanner then reports through the LogTransferListener callbacks. Each batch of files it finds
 * goes to LogBrowserPanel.addLogs, and each text message goes to the developer log view.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.encrypted.LogFileInfo;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.ui.ProgressDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.ProgressPhase;

import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

class LogBrowserListener extends ProgressDialog implements LogTransferListener {

    private final LogBrowserPanel browserPanel;

    LogBrowserListener(LogBrowserPanel lbp) {
        super(lbp.getWindow(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Listing_log_files"));
        browserPanel = lbp;
        List<ProgressPhase> phases = new ArrayList<ProgressPhase>();
        // Phase ids 1 and 2 each get a localized title and a weight (10 and 300).
        phases.add(new ProgressPhase(1, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Analyzing_folders"), 10, true));
        phases.add(new ProgressPhase(2, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Listing_log_files"), 300, true));

        setProgressPhases(phases);
    }

    @Override
    public void startProgress(Thread t, boolean b) {
    }

    @Override
    public void fireInformationMessage(String msg) {
        // Information, internal and warning messages all go to the developer channel of the log
        // view and are not shown in the dialog.
        LogViewTransmitter.create().println(ILogView.DEVELOPER, msg);
    }

    @Override
    public void fireInternalLogMessage(String msg) {
        LogViewTransmitter.create().println(ILogView.DEVELOPER, msg);
    }

    @Override
    public void fireWarningMessage(String msg) {
        LogViewTransmitter.create().println(ILogView.DEVELOPER, msg);
    }

    @Override
    public void onFileChanged(IFile file) {
    }

    @Override
    public void onFilesChanged(List<LogFileInfo> files) {
        // LogFileScanner.readLogFiles calls this once per folder, with that folder's files already
        // filtered to the requested time range, so each call adds one batch.
        browserPanel.addLogs(files);
    }
}
