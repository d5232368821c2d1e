/*
 * A Thread whose every constructor forwards its arguments to the matching Thread constructor, then
 * raises the new thread's priority to HIGH_PRIORITY.
 */
package com.dradara.util;

public class HighPriorityThread extends Thread {

	/**
	 * Set after super() returns and before each constructor body calls setPriority; with the
	 * standard values 5 and 10 it is (10 - 5) / 2 + 5 = 7.
	 */
	private final int HIGH_PRIORITY = (MAX_PRIORITY - NORM_PRIORITY) / 2
			+ NORM_PRIORITY;

	public HighPriorityThread() {
		super();
		setPriority(HIGH_PRIORITY);
	}

	public HighPriorityThread(Runnable target) {
		super(target);
		setPriority(HIGH_PRIORITY);
	}

	public HighPriorityThread(Runnable target, String name) {
		super(target, name);
		setPriority(HIGH_PRIORITY);
	}

	public HighPriorityThread(String name) {
		super(name);
		setPriority(HIGH_PRIORITY);
	}

	public HighPriorityThread(ThreadGroup group, Runnable target) {
		super(group, target);
		setPriority(HIGH_PRIORITY);
	}

	public HighPriorityThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
		setPriority(HIGH_PRIORITY);
	}

	public HighPriorityThread(ThreadGroup group, String name) {
		super(group, name);
		setPriority(HIGH_PRIORITY);
	}
}
