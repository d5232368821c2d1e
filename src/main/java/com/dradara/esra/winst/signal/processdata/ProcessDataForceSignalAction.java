/*
 * Provides the Force toolbar and menu action for the process data view, with a hammer icon, a
 * tooltip and a mnemonic from the resource bundle. Triggering it asks the view to force its
 * signals, but only while the action's checked flag is false.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ProcessDataForceSignalAction extends KBAbstractAction
{
	ProcessDataView view;

	ProcessDataForceSignalAction(ProcessDataView view)
	{
		super(
			0,
			WinstServices.getInstance().getSignalBinding().getActionCategory() + ".DefaultAction",
			true,
			WinstServices.getResourceBundle().getString("Force"));
		this.view = view;
		putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Hammer16.gif"))));
		putValue(Action.SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("Force"));
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.
			getResourceBundle().getString("Force.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Signals are forced only when the checked flag is false at the moment this runs.
		if (!getChecked())
		{
			view.forceSignals();
		}
	}
}
