package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.KeyStroke;

/**
 * An action to save an File in EHL Format.
 */
public class EventHistorySaveAction extends KBAbstractAction
{
	/**
	 * Listeners are told to start recording again after each successful save.
	 */
	protected List<EventHistoryCommands> listeners = new ArrayList<EventHistoryCommands>();
	private int accessRight;
	

	/**
	 *Creates a SaveAction with the given access right.
	 */
	public EventHistorySaveAction(int accessRight)
	{
		this(
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
				"Event_History.Category")
				+ ".DefaultAction",accessRight);
		
	}
	/**
	 *Creates a new SaveAction with the given actionCategory and the given access right
	 */
	public EventHistorySaveAction(String actionCategory, int accessRight)
	{
		super(
			0,
			actionCategory,
			false,
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save"));

		putValue(
			SHORT_DESCRIPTION,
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save"));
		this.accessRight = accessRight;
		
		// The resource must hold a valid key stroke string; otherwise getKeyStroke returns null
		// and the constructor throws.
		int mnemonicKeyCode =
			KeyStroke
				.getKeyStroke(
					KBResourceBundle
						.getBundle("com/dradara/esra/winst/WinstResourceBundle")
						.getString(
						"event_history_save.Mnemonic"))
				.getKeyCode();
		putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		
		setChecked(true); // always true !!

	}
	/**
	 *adds the given listener to the SaveProvider
	 */
	public void addListener(EventHistoryCommands listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Asks for a destination file and saves the event history with the
	 * quick view text of the file dialog into it.
	 *
	 * @param e The action event
	 */
    @Override
	public void actionPerformed(ActionEvent e)
	{
		// The dialog and the save run on their own thread, so the action returns at once.
		new Thread("EventHistorySaveAction browse for destination file")
		{
			@Override
			public void run()
			{
				EHFileDialog dlg = new EHFileDialog(FrameWork.getInstance().getMainFrame(), false);
	
                String filePath = dlg.showDialogForPath();
				// An empty path skips saving and leaves recording as it is.
				if (filePath.length() > 0)
				{
					try
					{
						// The check is case-insensitive with a fixed locale, so "Log.EHL" is kept
						// and "log" becomes "log.ehl".
						if (!filePath.toLowerCase(Locale.ENGLISH).endsWith(".ehl"))
						{
							filePath += ".ehl";
						}
						// Recording stops before the file is written. Listeners restart it only
						// after saveFile returns, so an IOException leaves recording stopped.
						EhlLogic.getEhlLogic().stopEventHistory(true);
						EventHistoryView.getInstance(accessRight).saveFile(filePath, dlg.quickViewText);
						if(listeners != null)
						{
							for (EventHistoryCommands l : listeners) 
							{
								l.startRecording();
							}
						}
					}
					catch (IOException e)
					{
						KBErrorDialog.showMessageDialog(
							KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
								"Error"),
								KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
								"Error_during_saving_a_file"),
							FrameWork.getInstance().getMainFrame(),
							e);
					}
				}
			}
		}.start();
	}	
}
