/*
 * Builds the menu and toolbar action that erases the event memory of the given unit while a
 * please-wait dialog is shown. If reading had been paused, the action then resumes it through the
 * shared pause action. Erasing comes before resuming, so reading restarts on the cleared memory.
 */
package com.dradara.esra.winst.events.e_memory.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.unitinfo.BooleanOperator;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Clear all event memory areas.
 *
 */
public class EventMemoryClearAction extends KBAbstractAction {

	private Icon eventMemoryClearIcon =
		ResolutionHandler.resizeIcon(
		new ImageIcon(
			this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Clear16.gif")));

	/**
	 * This pause toggle is shared with the toolbar, and its checked state tells this action
	 * whether reading is currently paused.
	 */
	private EventMemoryPauseAction pauseAction;

	private final BooleanOperator memoryUnit;

	public EventMemoryClearAction(BooleanOperator memoryUnit, int ActionType, String ActionCategory, EventMemoryPauseAction pauseAction) {
		super(ActionType, ActionCategory, true,
		WinstServices.getResourceBundle().getString("Clear"));

		this.memoryUnit = memoryUnit;
		// set up the action
		putValue(Action.SMALL_ICON, eventMemoryClearIcon);

		// menu item text is set by the KBAbstractAction Constructor

		putValue(Action.SHORT_DESCRIPTION,
			WinstServices.getResourceBundle().getString("Clear"));

		// The mnemonic comes from the localized keystroke text in the bundle, reduced to its key
		// code.
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("Clear.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));

		setHelpIDString("ser_eventmemory");
		this.pauseAction = pauseAction;
	}

	/** Method definition actionPerformed(ActionEvent) -
	 * Action is performed upon input menu item or button or key stroke.
	 */

	public void actionPerformed(ActionEvent evt){

		// The dialog is parented on the main frame so it stays in front of it while the erase
		// runs.
		final PleaseWaitDialog pwd = new PleaseWaitDialog(FrameWork.getInstance().getMainFrame(),
			WinstServices.getResourceBundle().getString("Please_wait"),
			WinstServices.getResourceBundle().getString("Please_wait,_erasing_event_memory_areas..."));

		// The erase work is handed to the dialog as a thread instead of running directly in the
		// event handler.
		pwd.show(new Thread(){
			public void run(){
				memoryUnit.erase();

                // setChecked(false) must come before actionPerformed(null), because the pause
                // action reads its checked state to choose between stop and start. With false it
                // calls start(true) and marks the panel as running.
                if (pauseAction.getChecked()) {
                    // if paused, start again
                    pauseAction.setChecked(false);
                    pauseAction.actionPerformed(null);
                }

				// The dialog is hidden and disposed only after the erase and the possible resume
				// have finished.
				pwd.setVisible(false);
				pwd.dispose();
		}});
	}
}
