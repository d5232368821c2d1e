/*
 * Scheduler task that runs its Runnable only if it is not yet canceled, and afterwards counts as
 * done only when it is still not canceled.
 */
package com.dradara.esra.winst.dlg.visualization;

public class RunnableTask extends AbstractKBSchedulerTask
{
	private Runnable task;
	
	public RunnableTask(String name, Runnable task)
	{
		super(name);
		this.task = task;
	}
	
	public RunnableTask(String name, TYPE type, Runnable task)
	{
		super(name, type);
		this.task = task;
	}
	
	@Override
	public void run()
	{
		if(!isCanceled())
		{
			task.run();
		}
		setDone(!isCanceled());
	}
}
