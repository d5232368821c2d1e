package com.dradara.esra.winst.dlg.visualization;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * the scheduler can run a class (that has runnable interface). the task can
 * be canceled within the run method or by the scheduler. that means the task is
 * finished. it can not be paused and continued later.
 * */
public class TaskScheduler
{

	/**
	 * Queue of pending tasks guarded by lock. The head stays in the list while it runs and is
	 * removed only by the worker afterwards.
	 */
	private List<SchedulerTask> tasks = new ArrayList<SchedulerTask>();
	private Thread thread;
	private Object lock = new Object();

	private volatile boolean isRunning = false;
	private boolean isStopped = false;

	private boolean logging = false;
	private String name;

	public TaskScheduler(String name)
	{
		this(name, false);
	}

	public TaskScheduler(String name, boolean log)
	{
		logging = log;
		this.name = name;
		thread = new Thread()
		{
			@Override
			public void run()
			{
				TaskScheduler.this.run();
			}
		};
	}

	public synchronized void start()
	{

		// Starts at most once. After stop() the scheduler cannot be started again, and a Thread
		// cannot be restarted anyway.
		if (!isRunning && !isStopped)
		{
			isRunning = true;
			thread.start();
		}
	}

	public synchronized void stop()
	{
		// The worker sees this after its current task returns; the interrupt wakes it from an
		// empty queue.
		isRunning = false;
		isStopped = true;
		thread.interrupt();
	}

	public void schedule(SchedulerTask newTask)
	{
		synchronized (lock)
		{
			// An already canceled task is dropped without being queued.
			if (!newTask.isCanceled())
			{

				// cancel all queued tasks, the new one replaces them
				tasks.stream().forEach(t -> {
					// This also cancels the head task while it runs, so a running task should
					// check isCanceled() to stop early.
					t.cancel();

					if (logging) Logger.getLogger(TaskScheduler.class.getName()).log(Level.INFO,
							name + ", Cancel: " + t.getName() + " because " + newTask.getName());

				});

				tasks.add(newTask);

				if (logging) Logger.getLogger(TaskScheduler.class.getName()).log(Level.INFO,
						name + ", Schedule: " + newTask.getName() + " Hash: " + newTask.hashCode() + " Queue: "
								+ tasks.size());

				lock.notify();
			}
		}
	}

	private void run()
	{
		SchedulerTask currentTask = null;

		while (isRunning)
		{
			currentTask = null;
			synchronized (lock)
			{
				if (tasks.isEmpty())
				{
					try
					{
						lock.wait();
					} catch (InterruptedException e)
					{
						// do nothing
					}
				}
				else
				{
					// Peek only: removing the task here would hide it from the cancel loop in
					// schedule().
					currentTask = tasks.get(0);
				}
			}

			if (isRunning && currentTask != null)
			{
				try
				{
					if (logging) Logger.getLogger(TaskScheduler.class.getName()).log(Level.INFO,
							name + ", Run: " + currentTask.getName() + " Hash: " + currentTask.hashCode());

					currentTask.run();

					if (logging)
					{
						if (currentTask.isDone())
						{
							Logger.getLogger(TaskScheduler.class.getName()).log(Level.INFO,
									name + ", Done: " + currentTask.getName());
						}
						else if (currentTask.isCanceled())
						{
							Logger.getLogger(TaskScheduler.class.getName()).log(Level.INFO,
									name + ", Canceled: " + currentTask.getName());
						}
						else
						{
							Logger.getLogger(TaskScheduler.class.getName()).log(Level.INFO,
									name + ", Not complete: " + currentTask.getName());

						}

					}

				} catch (Throwable t)
				{
					// Throwable is caught so that one failing task does not end the worker thread.
					Logger.getLogger(TaskScheduler.class.getName()).log(Level.SEVERE,
							name + " Running: \"" + currentTask.getName() + "\" exception was detected.", t);
				}

				synchronized (lock)
				{
					// Index 0 is still the task that just ran, because only this thread removes
					// entries.
					tasks.remove(0);
				}

			}
		}
	}

}
