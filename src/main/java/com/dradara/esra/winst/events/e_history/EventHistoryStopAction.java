package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * An action to stop the logging of EHL Data
 */
public class EventHistoryStopAction extends KBAbstractAction
{
	/**
	 * The icon must exist on the class path; otherwise getResource returns null and the ImageIcon
	 * constructor fails during field initialization.
	 */
	private Icon eventHistoryStopIcon =
		ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
			"/com/dradara/brick/graphics/toolbarButtons/Stop16.gif")));

	private List<EventHistoryCommands> listeners = new ArrayList<EventHistoryCommands>();
	/**
	 *Creates a new actionCategory that uses the actionCategory defined within the resource bundle
	 */
	public EventHistoryStopAction()
	{
		this(
			KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString(
				"Event_History.Category" )
				+ ".DefaultAction" );
	}

	public EventHistoryStopAction( String actionCategory )
	{
		super(
			0,
			actionCategory,
			true,
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Stop" ));

		putValue( SMALL_ICON, eventHistoryStopIcon );

		putValue(
			SHORT_DESCRIPTION,
			KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"Stop"));

		// Stop.Mnemonic must parse as a key stroke; otherwise getKeyCode is called on null.
		int mnemonicKeyCode =
			KeyStroke
				.getKeyStroke(
					KBResourceBundle
						.getBundle("com/dradara/esra/winst/WinstResourceBundle")
						.getString(
						"Stop.Mnemonic"))
				.getKeyCode();
		putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
	}
	/**
	 *adds the given listener to the Action.
	 */
	public void addListener(EventHistoryCommands listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Stops logging through EhlLogic and disables this action.
	 *
	 * @param e The action event
	 */
    @Override
	public void actionPerformed(ActionEvent e)
	{
		// Runs later on the event dispatch thread, where setEnabled belongs. Only a running logic
		// is stopped and the action disabled. Clicking again while stopped, or with no logic, does
		// nothing.
		SwingUtilities.invokeLater(()->
		{
			if (EhlLogic.getEhlLogic() != null)
			{
				if (EhlLogic.getEhlLogic().isRunnable())
				{
					EhlLogic.getEhlLogic().setRunnable(false);
					setEnabled(false);
				}
			}
		});
	}

}
