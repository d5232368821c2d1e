package com.dradara.esra.actions.dlg;

import java.awt.Component;

import javax.swing.AbstractAction;

/**
 * Base of the upload actions. The parent is the component that owns the progress bar and the
 * messages of the upload.
 */
public abstract class UploadAbstractAction extends AbstractAction
{
	/** owner of the progress bar and messages */
	private Component parent;

	/**
	 * @return the owner of the progress bar and messages, may be null
	 */
	public Component getParent()
	{
		return parent;
	}

	/**
	 * @param parent the owner of the progress bar and messages
	 */
	public void setParent(Component parent)
	{
		this.parent = parent;
	}
}
