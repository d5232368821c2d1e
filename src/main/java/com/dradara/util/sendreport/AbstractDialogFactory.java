/*
 * Subclasses create a JDialog for a given parent component and return a frame window.
 */
package com.dradara.util.sendreport;

import java.awt.Component;

import javax.swing.JDialog;

public abstract class AbstractDialogFactory {
	public abstract JDialog createDialog(Component parentComponent);

	public abstract Component getFrameWindow();
}
