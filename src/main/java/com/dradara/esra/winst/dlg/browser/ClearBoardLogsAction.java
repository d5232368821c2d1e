/*
 * Clears the data logs of the board selected in BoardTableModel. The work runs on a separate
 * thread while a progress dialog is shown, and every UI step is handed back to the event thread
 * with invokeLater. A failed erase phase or a CommunicationException leads to an error dialog.
 * Afterwards the board node is restarted and its parent refreshed, and the progress dialog is
 * finished last.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.dlg.DlgClearService;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Action which clears the DlgService DataLogs of
 * a board.
 * This action is enabled when a row of the board table
 * of the DLG Browser is selected and does nothing otherwise.
 *
 */
public class ClearBoardLogsAction extends AbstractAction
{

	/**
	 * Constructor.
	 * Only sets up the name.
	 */
	public ClearBoardLogsAction() {
		putValue(Action.NAME, KBResourceBundle.
				getBundle(
					"com/dradara/esra/winst/dlg/DlgResourceBundle").
				getString("Clear_Logs"));
	}

	/**
	 * Process the action.
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		/*
		 * Retrieves selected node and starts background process.
		 */
		final BoardNode node = BoardTableModel.getInstance().getSelectedBoardNode();
		// Without a selected board row the action does nothing.
		if (null != node) {
			final ProgressBarDialog pd = new ProgressBarDialog(FrameWork.getInstance().getMainFrame());
			// The user cannot close the dialog while clearing runs; finishProgress ends it.
			pd.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			pd.setTitle(KBResourceBundle.
					getBundle(
							"com/dradara/esra/winst/dlg/DlgResourceBundle").
							getString("Clearing_Data_Logs"));
			pd.setPercent(0);
			pd.startProgress(true); // indeterminate ring mode

			pd.setPercent(0,100,DlgClearService.CLEAR_TIME);
			(new Thread () {
				public void run() {
					try {

					// actually clear board's data logs
					final BoardInfo b = new BoardInfo(node.getBoard().getNodeNumber());
					DlgController.getInstance().clearBoardDatalog(node,b);

					// A failed DATA_LOGS phase shows a generic message when no exception was
					// recorded, and the exception's own message otherwise.
					if (!b.isErasePhaseOK(BoardInfo.ERASE_PHASE.DATA_LOGS)) {
						SwingUtilities.invokeLater(
							new Runnable() {
								public void run() {
									if (b.getErasePhaseException(BoardInfo.ERASE_PHASE.DATA_LOGS) == null) {
										KBErrorDialog.showMessageDialog(
											KBResourceBundle.
												getBundle(
													"com/dradara/esra/winst/dlg/DlgResourceBundle").
														getString("Clearing_Data_Logs")
											, KBResourceBundle.
												getBundle(
													"com/dradara/esra/winst/dlg/DlgResourceBundle").
														getString("Data_logs_clear_failed.",new Object[]{Short.valueOf((short) 10)})
											, FrameWork.getInstance().getMainFrame());
									}
									else {
										KBErrorDialog.showMessageDialog(
											KBResourceBundle.getBundle(
													"com/dradara/esra/winst/dlg/DlgResourceBundle").
												getString("Clearing_Data_Logs")
											, b.getErasePhaseException(BoardInfo.ERASE_PHASE.DATA_LOGS).getMessage()
											, FrameWork.getInstance().getMainFrame()
											, b.getErasePhaseException(BoardInfo.ERASE_PHASE.DATA_LOGS)
										);
									}
								}
							}
						);
					}

					// cause the node to refresh,
					// so it will attempt to read the
					// data from DlgService
					SwingUtilities.invokeLater(
						new Runnable() {
								public void run()
								{
									// The restart resets the node's read state so the parent
									// refresh reads triggers and battery again; this happens even
									// after a failed erase phase.
									node.restart();
									DlgController.getInstance().refreshNode(
											(AbstractDLGNode)node.getParent());
								}
							}
						);
					}
					catch (final CommunicationException ce) {
						// On a CommunicationException the error is shown, and the node is then
						// restarted and refreshed just as on the normal path.
						ce.printStackTrace();
						SwingUtilities.invokeLater(
							new Runnable() {
								public void run()
								{
									KBErrorDialog.showMessageDialog(
										KBResourceBundle.getBundle(
												"com/dradara/esra/winst/dlg/DlgResourceBundle").
											getString("Clearing_Data_Logs")
										, ce.getMessage()
										, FrameWork.getInstance().getMainFrame()
										, ce
									);
									node.restart();
									DlgController.getInstance().refreshNode(
											(AbstractDLGNode)node.getParent());
								}
							}
						);
					}
					// Queued after the earlier invokeLater tasks, so it runs after them on the
					// event thread and ends the dialog after either path above.
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run()
							{
								pd.setPercent(100);
								pd.finishProgress();
							}
						}
					);
				}
			}).start();
		}
	}
}
