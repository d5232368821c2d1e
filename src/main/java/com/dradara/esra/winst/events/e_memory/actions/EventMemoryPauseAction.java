package com.dradara.esra.winst.events.e_memory.actions;

import com.dradara.esra.winst.events.e_memory.TimeScale;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.unitinfo.BooleanOperator;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Pause or resume reading the event memory
 */
public class EventMemoryPauseAction extends KBAbstractAction {

	private Icon eventMemoryPauseIcon =
		ResolutionHandler.resizeIcon(
		new ImageIcon(
			this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Pause16.gif")));

	/**
	 * Must also be a TimeScale, because actionPerformed casts it to tell the panel whether it is
	 * running.
	 */
	private final BooleanOperator memoryUnit;

	/**
	 * Pause or resume reading the event memory
	 */
	public EventMemoryPauseAction(BooleanOperator memoryUnit, int ActionType, String ActionCategory) {
		super(ActionType, ActionCategory, true,
		WinstServices.getResourceBundle().getString("Pause"));

        this.memoryUnit = memoryUnit;

		// set up the action
		putValue(Action.SMALL_ICON, eventMemoryPauseIcon);

		// menu item text is set by the KBAbstractAction Constructor

		putValue(Action.SHORT_DESCRIPTION,
			WinstServices.getResourceBundle().getString("Pause"));

		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("Pause.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));

		setChecked(false); // unchecked = not paused
		setHelpIDString("ser_eventmemory");

	}

	/** Method definition actionPerformed(ActionEvent) -
	 * Action is performed upon input menu item or button or key stroke.
	 */
	public void actionPerformed(ActionEvent evt){

        // tell the memory panel whether it is running
        ((TimeScale) memoryUnit).setRunning(!getChecked());

		// Checked means paused: the unit is stopped when checked and started otherwise. The
		// running flag reaches the panel before the unit is stopped or started.
		if (getChecked()){
			memoryUnit.stop(false);
		}else{
			memoryUnit.start(true);
		}
    }
}
