package com.dradara.esra.winst.events.e_memory.actions;

import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.winst.events.e_memory.EventFilterView;
import com.dradara.esra.winst.events.e_memory.TimeScale;
import com.dradara.esra.winst.events.e_memory.MeasurementTransmitter2;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Used to start Filter configurator dialog
 */
public class EventMemoryFilterAction extends KBAbstractAction {

	private Icon eventMemoryFilterIcon =
		ResolutionHandler.resizeIcon(
		new ImageIcon(
			this.getClass().getResource("/toolbarButtonGraphics/general/Preferences16.gif")));

	/**
	 * Stays null until setEvents is called, and actionPerformed does nothing while it is null.
	 */
	private EventListwithMasters events = null;

	private final TimeScale memoryPanel;

    /**
     * Create the action. 
     *
     * @param memoryPanel the memory panel whose filter is edited
     * @param ActionType the action type  
     * @param ActionCategory the action category
     */
	public EventMemoryFilterAction(TimeScale memoryPanel, int ActionType, String ActionCategory) {
		super(ActionType, ActionCategory, true,
		WinstServices.getResourceBundle().getString("EventFilter"));
		this.memoryPanel = memoryPanel;

		// set up the action
		putValue(Action.SMALL_ICON, eventMemoryFilterIcon);

		// menu item text is set from the super-constructor

		putValue(Action.SHORT_DESCRIPTION,
			WinstServices.getResourceBundle().getString("EventFilter"));

		// The mnemonic comes from the "Properties.Mnemonic" resource. Its value must parse as a
		// KeyStroke, or getKeyStroke returns null.
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("Properties.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));

		setHelpIDString("ser_eventmemory");
	}

	/** Method definition actionPerformed(ActionEvent) -
	 * Action is performed upon input menu item or button or key stroke.
	 */
	public void actionPerformed(ActionEvent evt) {

		// Without an event list nothing opens. setEvents(null) disables the dialog again.
		if (events != null) {
            EventFilterView filter = new EventFilterView(memoryPanel);
			// prepareFilterEdit runs on the panel before getFilterSettings is read for the dialog.
			memoryPanel.prepareFilterEdit();
			filter.initialize(MeasurementTransmitter2.getInstance(), events, memoryPanel.getFilterSettings());
			filter.show();
		}
	}

	/**
	 * Supplies the event list shown in the filter dialog. It may be replaced at any time before
	 * the next click.
	 */
	public void setEvents(EventListwithMasters events) {
		this.events = events;
	}

}
