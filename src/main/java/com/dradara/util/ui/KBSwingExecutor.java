package com.dradara.util.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs code on the Swing event dispatch thread: at once when the caller is already on it,
 * otherwise handed over to it.
 */
public class KBSwingExecutor
{
	/**
	 * Runs the task on the event dispatch thread without waiting for it.
	 */
	public static void execute(Runnable task)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			task.run();
		}
		else
		{
			SwingUtilities.invokeLater(task);
		}
	}

	/**
	 * Runs the task on the event dispatch thread and returns when it has finished. An exception
	 * thrown by the task is thrown again here.
	 */
	public static void executeWithWait(Runnable task)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			task.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(task);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		}
	}
}
