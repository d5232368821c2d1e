/*
 * Provides the Release action for the process data view, which asks the view to release its
 * signals. The exit action reads this action's checked flag to decide whether to confirm leaving
 * service mode. Through ITimeoutAction, stop() turns service mode off when the action is checked
 * and tells the user in a message dialog. That work runs on the Swing event thread, either
 * directly or queued with invokeLater.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ITimeoutAction;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class ProcessDataReleaseSignalAction extends KBAbstractAction implements ITimeoutAction
{
	ProcessDataView view;

	ProcessDataReleaseSignalAction(ProcessDataView view)
	{
		super(1,
			WinstServices.getInstance().getSignalBinding().getActionCategory() + ".DefaultAction",
			true,
			WinstServices.getResourceBundle().getString("Release"));
		this.view = view;
		putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/ServiceMode16.gif"))));
		putValue(Action.SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("Release"));
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.
			getResourceBundle().getString("Release.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		// Created disabled; this class never enables it itself.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		view.releaseSignals();
	}

	@Override
	public void stop()
	{
		// A timeout does nothing unless the action is checked.
		if (getChecked())
		{
			// Swing work belongs on the event dispatch thread. When called from elsewhere, the
			// same release and dialog are queued there instead.
			if (SwingUtilities.isEventDispatchThread())
			{
				// A null event is acceptable because actionPerformed ignores its argument.
				actionPerformed(null);
				KBErrorDialog.showMessageDialog(WinstServices.getInstance().getSignalBinding().getName(),
					KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties").
					getString("processDataService_mode_is_turned_off", new Object[]
					{WinstServices.getInstance().getSignalBinding().getName()}),
					FrameWork.getInstance().getMainFrame(),
					null,
					false);
			}
			else
			{
				// The queued task does not re-test getChecked(), so it releases even if the flag
				// changed before it runs.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						actionPerformed(null);
						KBErrorDialog.showMessageDialog(WinstServices.getInstance().getSignalBinding().getName(),
							KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties").
							getString("processDataService_mode_is_turned_off", new Object[]
							{WinstServices.getInstance().getSignalBinding().getName()}),
							FrameWork.getInstance().getMainFrame(),
							null,
							false);
					}
				});
			}
		}
	}
}
