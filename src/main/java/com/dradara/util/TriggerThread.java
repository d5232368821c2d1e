package com.dradara.util;

/**
 * A new thread that periodically performs an action.
 */
public abstract class TriggerThread extends Thread {
	protected int triggerPeriod;
	protected long tick = 0;
	protected boolean runEnabled = true;
	protected boolean suspended = false;

	/**
	 * A new thread that periodically performs an action.
	 * <BR><STRONG>Remember to call the startTrigger method.</STRONG>
	 * @param name Name of the Thread
	 * @param triggerPeriod The period between two events in ms.
	 */
	public TriggerThread(String name, int triggerPeriod) {
		super(name);
		this.triggerPeriod = triggerPeriod;
	}

	/** Executes the trigger action periodically. */
	public final void run() {
		while (runEnabled) {
			// Each period is counted from the last setTick; run sets the tick to now whenever the
			// action fires, so the next action is due one period later.
			if (!suspended && (getTick() + triggerPeriod <= System.currentTimeMillis())) {
				setTick(System.currentTimeMillis());
				executeTriggerAction();
			}
			if (runEnabled) {
				long wait = getTick() + triggerPeriod-System.currentTimeMillis();
				if (wait > 0) {
					try {
						// stopTrigger interrupts this sleep; the loop then rechecks runEnabled and
						// ends.
						Thread.sleep(wait);
					} catch (InterruptedException e) {} // Intentionnally ignored.
				}
			}
		}
	}
	
	/** The action to execute in every period. */
	protected abstract void executeTriggerAction();
	
	/** Starts the trigger with the first action immediately triggered and then every {@link #triggerPeriod} ms. */
	public void startTrigger() {
		startTrigger(0);
	}
	
	/** Starts the trigger with the first action triggered after delay ms and then every {@link #triggerPeriod} ms. */
	public synchronized void startTrigger(long delay) {
		// Backdating by one period makes the first action due at now plus delay: with period 1000
		// and delay 0, tick is now minus 1000 and the action fires at once.
		setTick(System.currentTimeMillis()+(delay-triggerPeriod));
		runEnabled = true;
		// A Thread can be started only once, so a second startTrigger throws
		// IllegalThreadStateException.
		start();
	}

	/**
	 * Stops the periodical trigger action.
	 * Note: an action that is already running is not cancelled.
	 */
	public synchronized void stopTrigger() {
		runEnabled = false;
		interrupt();
	}

	/** Resets the timer. The next trigger will be in triggerPeriod ms. */
	public void resetTimer() {
		setTick(System.currentTimeMillis());
	}
	
	protected synchronized void setTick(long tick) {
		this.tick = tick;
	}

	protected synchronized long getTick() {
		return tick;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	
}
