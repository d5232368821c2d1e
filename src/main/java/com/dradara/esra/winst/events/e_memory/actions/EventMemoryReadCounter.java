package com.dradara.esra.winst.events.e_memory.actions;

import com.dradara.esra.winst.events.e_memory.TimeScale;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Show/Hide the read counter.
 *
 */
public class EventMemoryReadCounter extends KBAbstractAction {

	/**
	 * Panel whose read counter display follows this action's checked state.
	 */
	private final TimeScale memoryPanel;

    /**
     * Create the action that toggles the read counter display.
     *
     * @param memoryPanel the event memory page specific for the application
     * @param ActionType the action type
     * @param ActionCategory the action category
     */
	public EventMemoryReadCounter(TimeScale memoryPanel, int ActionType, String ActionCategory) {
		super(ActionType, ActionCategory, false,
		WinstServices.getResourceBundle().getString("EventMemoryReadCounter"));
		putValue(Action.SHORT_DESCRIPTION,
			WinstServices.getResourceBundle().getString("EventMemoryReadCounter"));
		setHelpIDString("ser_eventmemory");
		this.memoryPanel = memoryPanel;
	}

	/** Method definition actionPerformed(ActionEvent) -
	 * Action is performed upon input menu item or button or key stroke.
	 */
	public void actionPerformed(ActionEvent e) {
		// The counter is shown exactly while the action is checked. The event argument is not
		// used, so null is accepted.
		memoryPanel.setShowReadCounter(getChecked());
	}
	
}
