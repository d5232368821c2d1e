/*
 * Action that opens the options dialog. The constructor takes its name, icon, accelerator and
 * mnemonic from resource bundles. create builds the dialog and its OptionsPanel later on the Swing
 * event thread, and exit calls onLoad on the panel, then hides and disposes the dialog. The two
 * fields are set by create and cleared by exit, so getOptionsDialog returns null whenever the
 * dialog is not open.
 */
package com.dradara.brick.framework.options;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class OptionsCreateAction extends CreateAction
{
	private JDialog optionsDialog = null;

	private OptionsPanel optionsPanel = null;

	private boolean createIsRunning = false;

	public OptionsCreateAction()
	{
		super(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Tools") +
				".DefaultCreateActionGroup",
				null);
		putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Options..."));
		putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Settings16.gif"))));

		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle" ).getString("options_hotkey");
		String mnemonicKeyCodeString = KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle" ).getString("Options.Mnemonic");
		// The mnemonic entry must be written in KeyStroke string form, because the key code is
		// read from the parsed stroke.
		int mnemonicKeyCode = KeyStroke.getKeyStroke(mnemonicKeyCodeString).getKeyCode();

		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(keyStrokeString));
		putValue(Action.MNEMONIC_KEY, mnemonicKeyCode);

	}

	@Override
	public void create()
	{
		// The flag is raised before the runnable is queued and is cleared only in its finally
		// block. Repeated create calls made before the runnable runs are therefore ignored.
		// Because of the finally block, a failure while building the dialog still allows a later
		// retry.
		if (!this.createIsRunning) // Prevent multiple creation of action
		{
			this.createIsRunning = true;
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						optionsDialog = FrameWork.getInstance().createDialog(true);
			
						optionsDialog.setTitle(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Options"));
						optionsPanel = new OptionsPanel(OptionsCreateAction.this,optionsDialog);
						WinSTHelpService.setHelpIDString(optionsPanel,"int_options");
						optionsDialog.getContentPane().add(optionsPanel);
						// The dialog is packed first so that its size is known when it is
						// positioned relative to its parent.
						optionsDialog.pack();
						optionsDialog.setLocationRelativeTo(optionsDialog.getParent());
						optionsDialog.setResizable(false);
						optionsDialog.setVisible(true);
					}
					finally
					{
						createIsRunning = false;
					}
				}
			});
		}
	}

	/**
	 * Call this only while the dialog is open, because it dereferences both fields before setting
	 * them to null.
	 */
	public void exit()
	{
		optionsPanel.onLoad();
		optionsPanel = null;
		optionsDialog.setVisible(false);
		optionsDialog.dispose();
		optionsDialog = null;
	}

	/**
	 * @return the options dialog, null if options dialog was not opened so far
	 */
	public JDialog getOptionsDialog()
	{
		return optionsDialog;
	}

	public String getName()
	{
		return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").
			getString("Options");
	}

}
