/*
 * Closes the process data view. Closing goes through a confirmation when the release (service
 * mode) action is checked, and otherwise proceeds without asking. terminate() stops the view,
 * unregisters its actions, saves the frame location, disposes the panel and frame, and finally
 * tells the create action that the view is gone.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Point;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

class ProcessDataExitAction extends ExitAction
{
	ProcessDataView view;

	ProcessDataExitAction(ProcessDataCreateAction gridSignalCreateAction, ProcessDataView view)
	{
		super(gridSignalCreateAction,
			WinstServices.getInstance().getSignalBinding().getActionCategory() + ".ExitAction",
			WinstServices.getResourceBundle().getString("Close"));
		this.view = view;
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.
			getResourceBundle().getString("Close.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
	}

	@Override
	public boolean canExit()
	{
		// The expression short-circuits: when release is unchecked, no dialog is shown. When it is
		// checked, closing proceeds only if the user answers YES.
		return !view.getReleaseAction().getChecked() ||
			KBJOptionPane.showConfirmDialog(
				FrameWork.getInstance().getMainFrame(),
				WinstServices.getResourceBundle().getString("Do_you_want_to_stop_the_service_mode?"),
				WinstServices.getResourceBundle().getString("Process_Data") + " " +
				WinstServices.getResourceBundle().getString("Close_Service"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	@Override
	protected void terminate()
	{
		view.terminate();
		FrameWork.getInstance().removeExitAction(this);
		FrameWork.getInstance().removeAction(view.getPauseAction());
		FrameWork.getInstance().removeAction(view.getForceAction());
		FrameWork.getInstance().removeAction(view.getReleaseAction());

		// The location is read before the frame is hidden and disposed, and is stored per user and
		// machine.
		Point location = view.getFrame().getLocation();
		view.getPreferences().setUserAndMachineSpecificValue("location", location);

		view.getFrame().setVisible(false);
		view.getSignalPanel().dispose();
		view.getFrame().dispose();
		// This runs last, so view is null afterwards and the next create() opens a fresh view.
		view.createAction.closeView();
	}
}
