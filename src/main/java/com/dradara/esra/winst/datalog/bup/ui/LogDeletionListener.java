/*
 * Shows the progress of a log-file deletion in a dialog owned by the browser panel's window, and
 * sends the task's messages to the log view. deleteLogs installs a Cancel button that cancels the
 * given task and then starts that task through the inherited startThread. deleteFiles passes the
 * descriptors of deleted files back to the panel so it can drop them from its list.
 */
package com.dradara.esra.winst.datalog.bup.ui;

import com.dradara.encrypted.LogDeleteTask;
import com.dradara.encrypted.LogFileIndex;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.DefaultProgressListener;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

public class LogDeletionListener extends DefaultProgressListener {
	private final DownloadedLogBrowserPanel downloadedLogPanel;

	LogDeletionListener(DownloadedLogBrowserPanel dlb) {
		super(
			new JDialog(SwingUtilities.getWindowAncestor(dlb)),
			(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Deleting_log_files"))
		);
		
		downloadedLogPanel = dlb;
	}

	public void deleteLogs(final LogDeleteTask dl) {
		// The actions are set before startThread, so the Cancel button is present from the moment
		// the task runs; pressing it only calls dl.cancel.
		setActions(new Action[] {
			new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cancel")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					dl.cancel();
				}
			}		
		});
		startThread(dl);
	}

	@Override
	public void fireErrorMessage(String msg, Throwable e) {
		// Only the message is logged; the Throwable is not passed on.
		LogViewTransmitter.create().println(
			ILogView.ERROR, msg
		);
	}

	@Override
	public void fireInformationMessage(String msg) {
		// Information messages are logged at WARNING level, the same level as fireWarningMessage.
		LogViewTransmitter.create().println(
			ILogView.WARNING,msg
		);
	}

	@Override
	public void fireInternalLogMessage(String msg) {
		LogViewTransmitter.create().println(
			ILogView.PROGRAMMER,msg
		);
	}

	@Override
	public void fireWarningMessage(String msg) {
		LogViewTransmitter.create().println(
			ILogView.WARNING,msg
		);
	}

	/**
	 * Only forwards the list to the panel; nothing here deletes files on the device.
	 */
	public void deleteFiles(final LinkedList<LogFileIndex.LogFileDescriptor> files) {
		downloadedLogPanel.removeFiles(files);
	}
}
