/*
 * Action in the File menu's exit group that shuts down the whole framework. The constructor reads
 * its label, mnemonic and icon from the shared resource bundle. create(), run on CreateAction's
 * worker thread, calls the framework's exit.
 */
package com.dradara.brick.framework;

import com.dradara.encrypted.ActionChecker;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The ExitFrameWorkCreateAction.
 * Allows clean shut down of the whole frame work.
 */
public class ExitFrameWorkCreateAction extends CreateAction
{
	public ExitFrameWorkCreateAction(ActionChecker checker)
	{
		// Type 0, with a category built from the localized File entry plus ".ExitActionGroup";
		// false keeps it off the toolbar.
		super(0, KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("File") + ".ExitActionGroup", false, checker);
		putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Exit"));
		ImageIcon icon = new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Exit16.gif"));
		putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(icon));
		String resource = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Exit.Mnemonic");
		// The Exit.Mnemonic text is parsed as a KeyStroke description, and only its key code
		// becomes the mnemonic.
		int mnemonicKey = KeyStroke.getKeyStroke(resource).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
	}

	public void create()
	{
		// Runs inside the shared running flag of CreateAction, so no other CreateAction can start
		// while the exit is in progress.
		FrameWork.getInstance().exit();
	}

	public String getName()
	{
          return KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Exit");
	}
}
