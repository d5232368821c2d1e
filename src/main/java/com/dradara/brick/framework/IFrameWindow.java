/*
 * Contract for a framework window that shows actions. It builds menus and toolbar entries from
 * actions, keeps exit actions, and creates modal or modeless dialogs. It also exposes the title,
 * the status text and icon, and the progress bar that DefaultProcessMonitor drives through
 * setProgressBarValue and resetProgress.
 */
package com.dradara.brick.framework;

import com.dradara.util.ui.IActionDisplayer;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.Window;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;

public interface IFrameWindow extends IActionDisplayer
{
	public void setMenuItems(Vector v);
	public void addExitAction(ExitAction action);
	public JDialog createDialog(boolean modal);
	public JDialog createDialogForWindow(boolean modal, Window parent);
	public IPanelContainer getPanelContainer();
	public IFrameWindow getParentFrame();
	public void removeExitAction(ExitAction action);
	public void setVisible(boolean l);
	public void setTitleText(String text);
	public void setStatusIcon(Icon icon, String link, String tooltip);
	public void setStatusText(String text);
	public void setProgressBarValue(int number);
	public void resetProgress();
	/**
	 * Adding or removing a toolbar action and reading menu items may throw the unchecked
	 * IllegalArgumentException.
	 */
	public void addToolbarAction(KBAbstractAction action) throws IllegalArgumentException;
	public void removeToolbarAction(KBAbstractAction action) throws IllegalArgumentException;
	public Vector getMenuItems(KBAbstractAction action) throws IllegalArgumentException;
	public void refreshAction(KBAbstractAction action);	
}
