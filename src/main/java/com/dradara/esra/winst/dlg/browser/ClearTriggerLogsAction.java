/*
 * Clears the data logs of the trigger selected in TriggerTableModel, working on the calling
 * thread. After clearing, the parent board node is restarted and refreshed so its triggers are
 * read again. A CommunicationException or StandardDLGServiceException shows an error dialog and
 * writes a programmer log line. setEnabled is overridden so the action can only be enabled for a
 * selected trigger that has logs.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import com.dradara.util.ILogView;

public class ClearTriggerLogsAction extends AbstractAction
{
	public ClearTriggerLogsAction() {
		putValue(Action.NAME, KBResourceBundle.
			getBundle(
				"com/dradara/esra/winst/dlg/DlgResourceBundle").
			getString("Clear_Logs"));
	}

	public void actionPerformed(ActionEvent e1)
	{
		TriggerNode node = TriggerTableModel.getInstance().getSelectedTriggerNode();
		// Clearing happens only for a selected trigger that reports logs; a selected trigger
		// without logs only gets a log message, and no selection does nothing.
		if (null != node && node.hasLogs()) {
			try {
				DlgController.getInstance().clearTriggerDatalog(node);
				// update (read) node,
				// assuming the parent node
				// to be a board node:
				//
				BoardNode boardNode = (BoardNode) node.getParent();
				// The parent is cast to BoardNode; restarting it resets the board and all its
				// triggers before refreshNode reads them again.
				boardNode.restart();
				DlgController.getInstance().refreshNode(boardNode);
			}
			catch (CommunicationException ce) {
				// Both failure types get the same localized dialog, with the exception attached,
				// plus a programmer log line.
				KBErrorDialog.showMessageDialog(
					KBResourceBundle.
						getBundle(
							"com/dradara/esra/winst/dlg/DlgResourceBundle").
								getString("Clearing_Data_Logs")
					,KBResourceBundle.
						getBundle(
							"com/dradara/esra/winst/dlg/DlgResourceBundle").
								getString("Data_logs_clear_failed.")
					,FrameWork.getInstance().getMainFrame()
					, ce);
				LogViewTransmitter log = LogViewTransmitter.create();
				log.println(ILogView.PROGRAMMER,"Clearing data log was failed: " + ce.getMessage());
			}
			catch (StandardDLGServiceException de) {
				KBErrorDialog.showMessageDialog(
					KBResourceBundle.
						getBundle(
							"com/dradara/esra/winst/dlg/DlgResourceBundle").
								getString("Clearing_Data_Logs")
					,KBResourceBundle.
						getBundle(
							"com/dradara/esra/winst/dlg/DlgResourceBundle").
								getString("Data_logs_clear_failed.")
					,FrameWork.getInstance().getMainFrame()
					, de);
				LogViewTransmitter log = LogViewTransmitter.create();
				log.println(ILogView.PROGRAMMER,"Clearing data log was failed: " + de.getMessage());
			}
		}
		else if (node != null) {
			LogViewTransmitter log = LogViewTransmitter.create();
			log.println(ILogView.PROGRAMMER, "There is no log to delete for " + node);
		}
	}

	/**
	 * @see javax.swing.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		// The requested state is kept only with a selected trigger that has logs, e.g.
		// setEnabled(true) with no selection leaves the action disabled.
		TriggerNode node = TriggerTableModel.getInstance().getSelectedTriggerNode();
		super.setEnabled(enabled && null != node && node.hasLogs());
	}
}
