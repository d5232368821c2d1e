package com.dradara.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a basic locking mechanism for thread synchronization.
 * 
 *
 */
public class KBLock 
{
	/**
	 * Thread that is currently holding this lock.
	 */
	private Thread currentLockingThread = null;

	/**
	 * Threads that are waiting to obtain this lock in a queue.
	 */
	private List<Thread> scheduledLockingThread = new ArrayList<Thread>();
	
	/**
	 * Tries to acquire the lock in the specified timeout.
	 * 
	 * @param timeout Timeout in milliseconds.
	 * @return True if the lock was acquired. Otherwise false.
	 */
	public synchronized boolean tryLock(long timeout)
	{
		boolean ret = tryLock();
		if (!ret) {
			try {
				// Releases the monitor until notified by releaseLock or until timeout elapses; a
				// timeout of 0 waits until notified. An interrupt is swallowed and one last
				// attempt follows.
				wait(timeout);
			} catch (InterruptedException e) {
				//Intentionally left blank.
			}
			ret = tryLock();
		}
		return ret;
	}

	/**
	 * Try to obtain the lock once. Succeeds as well if the current thread
	 * already holds the lock.
	 * 
	 * @return True if the lock was acquired. Otherwise false.
	 */
	private synchronized boolean tryLock()
	{
		boolean ret = false;
		// Re-entrant without a count: a thread that already holds the lock succeeds again, and one
		// releaseLock frees it however many times it was taken.
		if (currentLockingThread == null || currentLockingThread == Thread.currentThread()) {
			currentLockingThread = Thread.currentThread();
			ret = true;
		}
		return ret;
	}

	/**
	 * Releases the lock. Only the thread that obtained the lock, may release it.
	 * 
	 */
	public synchronized void releaseLock()
	{
		if (currentLockingThread == Thread.currentThread()) {
			if (scheduledLockingThread.size() > 0) {
				if (scheduledLockingThread.contains(Thread.currentThread())) {
					scheduledLockingThread.remove(Thread.currentThread());
					currentLockingThread = null;
					notify();
	
				}
				else if (scheduledLockingThread.size() > 0) {
					// With a queue and a caller that is not queued, ownership passes straight to
					// the oldest queued thread without notify; that thread learns of it through
					// isLockHeldByCurrentThread or tryLock.
					currentLockingThread = scheduledLockingThread.remove(0);
				}
			}
			else {
				notify();
				currentLockingThread = null;
			}
		}
		// Also withdraws a pending scheduleLock request of the caller, even when it does not hold
		// the lock.
		scheduledLockingThread.remove(Thread.currentThread());
	}

	/**
	 * Schedules for lock if the lock is held by another thread. The
	 * scheduled thread(s) are guaranteed for ordered lock obtaining.
	 * 
	 * @return True if lock was acquired. Otherwise false.
	 */
	public synchronized boolean scheduleLock()
	{
		boolean ret = tryLock();
		if (!ret) {
			// Each failed call appends again, so the same thread can be queued more than once.
			scheduledLockingThread.add(Thread.currentThread());
		}
		return ret;
	}

	/**
	 * States whether the current thread holds the lock or not.
	 * 
	 * @return True if current thread holds the lock. Otherwise False.
	 */
	public synchronized boolean isLockHeldByCurrentThread()
	{
		return currentLockingThread == Thread.currentThread();
	}
}
