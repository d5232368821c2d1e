package com.dradara.util;

public class KBSchedulerTimerTask extends AbstractKBSchedulerTask {
    
    private Object lock = new Object();
    private KBSchedulerTimeHolder timeholder;
    private Runnable delayedTask;
    
    public KBSchedulerTimerTask(String name, KBSchedulerTimeHolder timeholder, Runnable delayedTask) {
        super(name);
        this.timeholder = timeholder;
        this.delayedTask = delayedTask;
    }
   
    @Override
    public void cancel() {
        super.cancel();
        synchronized(lock) {
            lock.notify();
        }
    }

    public KBSchedulerTimeHolder getTimeholder() {
        return timeholder;
    }
    
    @Override
    public final void run() {
        synchronized(lock){
            if (isCanceled == false)
                try {
                long timeToElapsed = timeholder.getTimeToElapsed();
                // Waits the remaining time, but at least 10 ms, so an overdue or negative value
                // still gives a short wait. cancel wakes it early.
                lock.wait(Math.max(10, timeToElapsed));
            } catch (InterruptedException e) {
            }
        }
       
        // A task that is not cancelled always runs. A cancelled one runs only if the deadline has
        // passed. isElapsed is evaluated only for cancelled tasks, so only they arm or reset the
        // shared deadline.
        if (!isCanceled  || timeholder.isElapsed()) {
            delayedRun();
            setDone(true);
        }
    }
    
    protected void delayedRun(){
       delayedTask.run();   
    }
}
