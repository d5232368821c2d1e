package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.util.KBResourceBundle;

import javax.swing.KeyStroke;

/**
 * <code>ExitEventHistoryAction</code>  is the ExitAction for the ehl view 
 */
public class ExitEventHistoryAction extends ExitAction
{
	private CreateAction owner;
	private EventHistoryRecorder recordingView = null;
	private int accessRight;
	/**
	 * Creates a new ExtiEventHistoryAction with the given owner and the given access right.
	 */
	public ExitEventHistoryAction(CreateAction owner, int accessRight)
	{
		this(
			owner,
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
				"Event_History.Category"));
		this.accessRight = accessRight;
	}
	/**
	 * Creates a new ExitEventHistoryAction wit the given owner and the given actionCategory
	 */
	public ExitEventHistoryAction(CreateAction owner, String actionCategory)
	{
		super(
			owner,
			actionCategory + ".ExitAction",
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
	
		int mnemonicKeyCode =
			KeyStroke
				.getKeyStroke(
					KBResourceBundle
						.getBundle("com/dradara/esra/winst/WinstResourceBundle")
						.getString(
						"Close.Mnemonic"))
				.getKeyCode();
		putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		
		this.owner = owner;
		// The recorder is created here and deregistered in terminate().
		recordingView = new EventHistoryRecorder();
		
	}
	/**
	 * Does close the Event History View and clears several stuff from the DCU Data Logger.
	 */
    @Override
	protected void terminate()
	{
		EventHistoryView.getInstance(accessRight).close();
		// Recording is stopped before the logic is closed, and both steps are skipped when no
		// logic exists.
		if (EhlLogic.getEhlLogic() != null)
		{
			EhlLogic.getEhlLogic().stopEventHistory(false);
			EhlLogic.closeEhlLogic();
		}
		// After this, clearExitAction lets the next create() open a new view instead of bringing
		// this one to the front.
		FrameWork.getInstance().removeExitAction(this);
		((GridEventHistoryCreateAction)owner).clearExitAction();
		// Nulling the recorder makes a second terminate() skip the removal.
		if(recordingView != null)
		{
			DataRecordingController.getInstance().removeRecordingView(recordingView);
			EventHistoryTransmitter.getInstance().removeListener(recordingView);
			recordingView = null;
		}
		// This is only a request, and the JVM may ignore it.
		System.gc();
	}
}
