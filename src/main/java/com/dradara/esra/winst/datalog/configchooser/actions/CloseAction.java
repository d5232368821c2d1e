/*
 * Closes the data log manager window. It closes the panel's internal frame and unregisters itself
 * as an exit action. It then stops status updates, stores the window size and location under the
 * create action's name, and closes the measurement action holder and the create action.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.brick.framework.PanelContainerInternalFrame;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.util.KBResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class CloseAction extends ExitAction
{
	
	private final ConfigurationChooserPanel ccPanel;
	private final AbstractCreateAction createAction;

	public CloseAction(AbstractCreateAction createAction, ConfigurationChooserPanel ccPanel)
	{
		super(createAction, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager") + ".ExitAction", KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
		this.createAction = createAction;
		// The mnemonic comes from a keystroke string in the resource bundle; only its key code is
		// kept.
		int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, mnemonicKeyCode);
		this.ccPanel = ccPanel;
	}

	@Override
	public void terminate()
	{
		// Without a panel, terminate does nothing.
		if (ccPanel != null)
		{
			FrameWork.getInstance().getMainFrame().closeInternalFrame((PanelContainerInternalFrame) ccPanel.getWindow());
			FrameWork.getInstance().removeExitAction(this);
			ccPanel.stopStatusUpdates();
			if (ccPanel.getWindow() != null)
			{
				// Requires the create action to implement ICreateActionName. The keys are its name
				// plus ".Size" and ".Location".
				ccPanel.getSettings().setUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Size", ccPanel.getWindow().getSize());
				ccPanel.getSettings().setUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Location", ccPanel.getWindow().getLocation());
				ccPanel.getWindow().setVisible(false);
				System.gc();
			}
			MeasurementActionHolder.getInstance().saveSettings();
			MeasurementActionHolder.getInstance().close();
			// Called last, after the settings have been saved.
			createAction.close();
		}
	}

}
