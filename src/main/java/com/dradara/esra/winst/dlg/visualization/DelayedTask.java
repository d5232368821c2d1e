/*
 * Scheduler task that waits up to the time holder's period before it runs its Runnable; cancel
 * wakes the wait early.
 */
package com.dradara.esra.winst.dlg.visualization;

public class DelayedTask extends AbstractKBSchedulerTask
{
	private Runnable delayedTask;
	private Object lock = new Object();
	private TimeHolderCursor queue;
	
	public DelayedTask(String name, TimeHolderCursor queue, Runnable delayedTask)
	{
		super(name);
		this.delayedTask = delayedTask;
		this.queue = queue;
	}
	
	@Override
	public void cancel()
	{
		super.cancel();
		synchronized (lock)
		{
			lock.notify();
		}
	}
	
	@Override
	public final void run()
	{
		synchronized (lock)
		{
			if(!isCanceled)
			{
				try
				{
					lock.wait(queue.getTimeHolder().getPeriod());
				} catch (InterruptedException e)
				{
				}
			}
		}
		
		boolean ellapsed = queue.getTimeHolder().isElapsed();
		
		// Even after cancel, the Runnable still runs when the time holder reports elapsed or the
		// cursor has no further entry.
		if(!isCanceled || ellapsed || !queue.hasNext())
		{
			delayRun(ellapsed,isCanceled,isDone);
			setDone(true);
		}
	}
	
	protected void delayRun(boolean ellapsed, boolean isCanceled, boolean isDone)
	{
		delayedTask.run();
	}
}
