package com.dradara.esra.winst.signal.iochannel;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Point;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 *  ExitAction for the I/O channel view.
 */
class IOChannelExitAction extends ExitAction {

	private IOChannelView view;
	
	public IOChannelExitAction(IOChannelView view) {

		// Bound to the view's create action and registered under the same category with an
		// ".ExitAction" suffix.
		super(view.createAction, WinstServices.getInstance().getSignalSource().getActionCategory() + ".ExitAction", WinstServices.getResourceBundle().getString("Close"));
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("Close.Mnemonic")).getKeyCode();		
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		
		this.view = view;
		
	}


	/**
	 * If the service mode is active, shows a dialog to confirm closing the view.
	 * @return true if the service mode isn't active or if
	 * the user presses the "Yes" button
	 */
	@Override
	public boolean canExit() {
		// Short-circuit: the dialog appears only while service mode is checked, and only "Yes"
		// allows closing. "No" or dismissing the dialog keeps the view open.
		return (!view.getServiceModeAction().getChecked() || 
									KBJOptionPane.showConfirmDialog(
										FrameWork.getInstance().getMainFrame(),
										WinstServices.getResourceBundle().getString("Do_you_want_to_stop_the_service_mode?"), 
										WinstServices.getResourceBundle().getString("I/O_Channels") + 
										" " + 
										WinstServices.getResourceBundle().getString("Close_Service"), 
										JOptionPane.YES_NO_OPTION, 
										JOptionPane.QUESTION_MESSAGE) 
								 == JOptionPane.YES_OPTION);
	}
	
	
	/**
	 * Stops the view, stores its settings and removes its entries from FrameWork.
	 */
	protected void terminate() {
		// The view is stopped and its recorder closed before the listener is removed and the
		// settings are written.
		view.stop();
		view.recorder.close();
		// Removes the message listener
		SignalMessageDispatcher.getInstance().removeListener(view.messageListener);
		// Here write user and machine specific values, if any
		//==========================================================================
		view.getSettings().setUserAndMachineSpecificValue("physicalView", view.changeViewAction.getChecked());
		
		// Removes the relevant entries and views from the framework
		//==========================================================================
		FrameWork.getInstance().removeExitAction(this);
		FrameWork.getInstance().removeAction(view.getForceAction());
		FrameWork.getInstance().removeAction(view.getSignalAction());

		FrameWork.getInstance().removeAction(view.getServiceModeAction());
		FrameWork.getInstance().removeAction(view.changeViewAction);

		// Here write user and machine specific values if there are any
		//=========================================================================
		// Store the current view location
		Point location = view.getFrame().getLocation();
		// The location is read before the frame is hidden and disposed.
		view.getSettings().setUserAndMachineSpecificValue("location", location);
		//==========================================================================			
		view.getFrame().setVisible(false);
		
		view.getForceDialog().dispose();
		view.getFrame().dispose();
		view.getSignalDialog().dispose();	
		
		// This must run before closeView, which sets recordingView to null.
		view.createAction.getRecordingView().close();
		view.createAction.closeView();
	}
	
}
