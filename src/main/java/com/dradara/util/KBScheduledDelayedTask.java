/*
 * Runs a Runnable after waiting delay milliseconds on the scheduler thread, unless it is canceled
 * first.
 */
package com.dradara.util;

public class KBScheduledDelayedTask extends AbstractKBSchedulerTask { 
    
    private Object lock = new Object();
    private int delay;
    private Runnable delayedTask;
    
    public KBScheduledDelayedTask(String name, int delay, Runnable delayedTask) {
        super(name);
        this.delay = delay;
        this.delayedTask = delayedTask;        
    }

    public KBScheduledDelayedTask(String name, AbstractKBSchedulerTask.TYPE type, int delay, Runnable delayedTask) {
        super(name, type);
        this.delay = delay;
        this.delayedTask = delayedTask;
    }
   
    /**
     * Notifying the lock wakes run out of its delay early so a canceled task finishes at once.
     */
    @Override
    public void cancel() {
        super.cancel();
        synchronized(lock) {
            lock.notify();
        }
    }

    @Override
    public final void run() {
        // Under Java wait semantics, a delay of 0 blocks until cancel notifies.
        synchronized(lock){
            if (!isCanceled()) try {
                lock.wait(delay);
          } catch (InterruptedException e) {
          }
        }
       
        // The cancel flag is checked again after the wait, so a cancel during the delay calls the
        // canceled hook instead of the task.
        if (!isCanceled()) {
            delayedTask.run();
            setDone(true);
        } else canceled();
    }
    
    protected void canceled(){
    }
}
