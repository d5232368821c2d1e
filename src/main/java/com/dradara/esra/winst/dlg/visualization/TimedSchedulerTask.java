package com.dradara.esra.winst.dlg.visualization;

/**
 * This class extends the AbstractKBSchedulerTask class and waits for the period
 * defined in the corresponding time holder before doing its delayed work.
 */
public abstract class TimedSchedulerTask extends AbstractKBSchedulerTask {
    
    private Object lock = new Object();
    
    private PeriodTimer timeHolder;
    
    /** 
     * Task that does its delayed work after the period of the time holder,
     * unless it is cancelled before the time holder has elapsed.
     */
    public TimedSchedulerTask(String name, PeriodTimer timeholder) {
        super(name);
        this.timeHolder = timeholder;
    }

    /** Cancel the task and wake up a waiting run. */
    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // Wakes a run() blocked at the wait so that a cancel does not have to sit out the
            // whole period.
            lock.notify();
        }
    }
    
    /** Get the time holder for this task. */
    public PeriodTimer getTimeHolder() {
        return timeHolder;
    }
    
    /** Waits for the period of the time holder, then does the delayed work unless cancelled before the time holder elapsed. */
    @Override
    public final void run() {
        synchronized (lock) {
            // The flag is checked under the lock. A cancel that comes after this check can only
            // notify once the wait has released the lock, so the wake-up is not lost.
            if (!isCanceled) {
                try {
                    // A period of 0 waits until cancel() notifies; a negative period throws
                    // IllegalArgumentException. An interrupt ends the task without the delayed work.
                    long period = timeHolder.getPeriod();
                    long deadline = System.currentTimeMillis() + period;
                    long remaining = period;
                    do {
                        lock.wait(remaining);
                        if (period != 0) {
                            remaining = deadline - System.currentTimeMillis();
                        }
                    } while (!isCanceled && (period == 0 || remaining > 0));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        // A cancelled task still runs its delayed work if the time holder reports the period as
        // elapsed.
        if (!isCanceled || timeHolder.isElapsed()) {
            delayedRun();
            setDone(true);
        }
    }
    
    /** Work done after the wait; does nothing by default. */
    protected void delayedRun() {
        
    }
    
}
