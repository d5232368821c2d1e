/*
 * Runs a Runnable after the remaining time of a shared KBSchedulerTimeHolder, so tasks that share
 * the holder fire at most about once per period.
 */
package com.dradara.util;

public class KBSchedulerQueueHolderTask extends AbstractKBSchedulerTask {
    
    private Runnable delayedTask;
    private Object lock = new Object();
    private KBQueueHolder queueHolder;
    
    public KBSchedulerQueueHolderTask(String name, KBQueueHolder queueHolder, Runnable delayedTask) {
        super(name);
        this.delayedTask = delayedTask;
        this.queueHolder = queueHolder;
    }
   
    @Override
    public void cancel() {
        super.cancel();
        synchronized(lock) {
            lock.notify();
          
        }
    }

    @Override
    public final void run() {
        synchronized(lock){
            if (isCanceled == false)
                try {
                long timeToElapsed = queueHolder.getTimeHolder().getTimeToElapsed();
                // Waits at least 10 ms, or the full period when the holder is not yet armed.
                // cancel wakes the wait early.
                lock.wait(Math.max(10, timeToElapsed));
            } catch (InterruptedException e) {
            }
        }
        // isElapsed has side effects: a call on an unarmed holder arms it and returns false, and a
        // call after the deadline disarms it and returns true.
        boolean elapsed = queueHolder.getTimeHolder().isElapsed();
        // A canceled task still runs if its period has elapsed or no successor holder was created;
        // only a canceled, not yet elapsed task that has a successor is skipped.
        if (!isCanceled || elapsed || !queueHolder.hasNext()) {
            delayRun(elapsed , isCanceled,isDone);
            setDone(true);
            
        }
    }

    /**
     * By default the arguments are ignored and the Runnable is run.
     */
    protected void delayRun(boolean ellapsed, boolean localIsCanceled, boolean hasNext) {
        delayedTask.run();
    }
    
}
