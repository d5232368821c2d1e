package com.dradara.esra.winst.events.e_memory.actions;

import com.dradara.esra.winst.events.e_memory.MeasurementTransmitter2;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Show/Hide the detail view of the event memory.
 *
 */
public class EventMemoryDetailView extends KBAbstractAction {

	public EventMemoryDetailView(int ActionType, String ActionCategory) {
		super(ActionType, ActionCategory, false,
		WinstServices.getResourceBundle().getString("EventMemoryDetailView"));
		putValue(Action.SHORT_DESCRIPTION,
			WinstServices.getResourceBundle().getString("EventMemoryDetailView"));
		setHelpIDString("ser_eventmemory");
	}

	/** Method definition actionPerformed(ActionEvent) -
	 * Action is performed upon input menu item or button or key stroke.
	 */
	public void actionPerformed(ActionEvent e) {
		// The detail view is switched later, on the event dispatch thread. getChecked() is read at
		// that time, not when the action fired.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The detail flag goes to the shared MeasurementTransmitter2 instance, not to this
				// action.
				MeasurementTransmitter2.getInstance().setDetailView(getChecked());
			}
		});
	}
	
}
