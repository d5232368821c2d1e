/*
 * Closes the BUP download window and tears down its panel. The constructor builds the exit action
 * from a localized name and "Close" label and sets a mnemonic read from the same bundle. terminate
 * closes the internal frame, unregisters this action and stops status updates. If the window still
 * exists, it saves the window size and location under the create action's name, hides the window
 * and closes the create action. It then drops the panel, so a second call does nothing.
 */
package com.dradara.esra.winst.datalog.bup.ui;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.brick.framework.PanelContainerInternalFrame;
import com.dradara.esra.winst.datalog.configchooser.actions.AbstractCreateAction;
import com.dradara.util.KBResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class BupCloseAction extends ExitAction {

	private BupDownloadPanel bdPanel;
	private final AbstractCreateAction createAction;
	public BupCloseAction(AbstractCreateAction createAction, BupDownloadPanel bdPanel) {
		super(
			createAction,
			KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager") + ".ExitAction",
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close")
		);
		this.createAction = createAction;
		// Mnemonic
		int key = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, Integer.valueOf(key));
		this.bdPanel = bdPanel;
	}
	
	@Override
	public void terminate() {
		// bdPanel is set to null at the end of this block, so this guard turns repeated terminate
		// calls into no-ops.
		if (bdPanel != null) {
			FrameWork.getInstance().getMainFrame().closeInternalFrame((PanelContainerInternalFrame)bdPanel.getWindow());
			FrameWork.getInstance().removeExitAction(this);
			bdPanel.disableStatusUpdate();

			if (bdPanel.getWindow() != null) {
				// Keys are the create action's name plus ".Size" or ".Location"; createAction must
				// implement ICreateActionName or this cast throws ClassCastException.
				bdPanel.getSettings().setUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Size", bdPanel.getWindow().getSize());
				bdPanel.getSettings().setUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Location", bdPanel.getWindow().getLocation());
				bdPanel.getWindow().setVisible(false);
				createAction.close();
				System.gc();
			}
			bdPanel = null;
		}
	}
}
