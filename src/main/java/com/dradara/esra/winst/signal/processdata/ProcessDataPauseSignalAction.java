/*
 * Provides the Pause toggle for the process data view. Its checked state decides whether a trigger
 * stops the view and disables the signal panel's state display, or starts the view again.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

class ProcessDataPauseSignalAction extends KBAbstractAction
{
	ProcessDataView view;

	public ProcessDataPauseSignalAction(ProcessDataView view)
	{
		super(1,
			WinstServices.getInstance().getSignalBinding().getActionCategory() + ".DefaultAction",
			true,
			WinstServices.getResourceBundle().getString("Pause"));
		this.view = view;
		putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Pause16.gif"))));
		putValue(Action.SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("Pause"));
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.
			getResourceBundle().getString("Pause.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		// The action starts checked, the state in which actionPerformed stops the view.
		setChecked(true);
	}

	/**
	 * The method is synchronized on this action, so concurrent triggers cannot interleave a stop
	 * with a start.
	 */
	@Override
	public synchronized void actionPerformed(ActionEvent evt)
	{
		if (getChecked())
		{
			view.stop();
			view.getSignalPanel().disableSignalState();
		}
		else
		{
			view.start();
		}
	}
}
