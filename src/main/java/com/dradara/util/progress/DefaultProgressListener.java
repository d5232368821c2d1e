/*
 * Shows the progress of a task in a modal ProgressBarDialog owned by the component that
 * GraphicUtils.getWindow returns for the given parent, and shows error, information and warning
 * messages over it. The dialog is created on first use and reused afterwards. startThread starts
 * the given thread only once the dialog has opened, so the worker cannot drive the dialog before
 * it is shown. The parent is used as a Frame when it is one and is otherwise cast to Dialog, so it
 * must be one of the two.
 */
package com.dradara.util.progress;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * IProgressListener implementacioja progressdialoggal.
 */
public class DefaultProgressListener implements com.dradara.util.IProgressListener
{
	private ProgressBarDialog pbDialog = null;

	private final Component parent;
	
	private final String title;
	
	public DefaultProgressListener(Component parent, String title)
	{
		this.parent = GraphicUtils.getWindow(parent);
		this.title  = title;
	}
	
	/**
	 * ha az adott refindito szalat akarunk csak inditani
	 * A dialog nyitasakor indul a szal.
	 * A metodusbol visszaterve indul a dialog (modalis).
	 */
	public final void startThread(final Thread thread)
	{
		final ProgressBarDialog pdDialog = getDialog();
		pdDialog.setTitle(title);
		pdDialog.addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				// Removing the listener keeps a later opening of the reused dialog from starting
				// the same thread again, which would throw.
				pdDialog.removeWindowListener(this);
				if (thread != null)
				{
					thread.start();
				}
			}
		});

		pdDialog.startProgressNow(true);
	}
	
	private ProgressBarDialog getDialog()
	{
		if (pbDialog == null)
		{
			if (parent instanceof Frame)
			{
				pbDialog = new ProgressBarDialog((Frame)parent);
			}
			else
			{
				pbDialog = new ProgressBarDialog((Dialog)parent);
			}
			// Set once at creation, so each use of the reused dialog is modal.
			pbDialog.setModal(true);
		}
		
		return pbDialog;
	}
	
	public void startProgress()
	{
		getDialog().startProgress(true);
	}
	
	public void setActityDescriptor(String descriptor)
	{
		getDialog().setDescription(descriptor);
	}
	
	public void setMainActivity(String activity)
	{
		getDialog().setTitle(activity);
	}
	
	public void setPercent(int percent)
	{
		getDialog().setPercent(percent);
	}
	
	public void setPercent(int from, int to, int duration)
	{
		getDialog().setPercent(from, to, duration);
	}
	
	public void fireErrorMessage(String message, Throwable exc)
	{
		// The dialog title comes from the "Error" key of the utility resource bundle.
		KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Error"),
				message, 
				parent instanceof Frame ? (Frame)parent : (Dialog)parent,exc);
	}
	
	public void fireInformationMessage(String message)
	{
		if (parent instanceof Frame)
		{
			KBJOptionPane.showMessageDialog((Frame)parent, message, title, JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			KBJOptionPane.showMessageDialog((Dialog)parent, message, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public void fireInternalLogMessage(String message)
	{
		// Internal log messages go only to standard output.
		System.out.println(message);
	}
	
	public void fireWarningMessage(String message)
	{
		if (parent instanceof Frame)
		{
			KBJOptionPane.showMessageDialog((Frame)parent, message, title, JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			KBJOptionPane.showMessageDialog((Dialog)parent, message, title, JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public void setActions(Action[] actions)
	{
		getDialog().setActions(actions);
	}
	
	/**
	 * Delegates to the dialog, creating one if none was made before.
	 */
	public void finishProgress()
	{
		getDialog().finishProgress();
	}

}
