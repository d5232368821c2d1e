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
                long timeToElapsed = Math.max(10, timeholder.getTimeToElapsed());
                // Waits the remaining time, but at least 10 ms, so an overdue or negative value
                // still gives a short wait. cancel wakes it early; any other wake-up waits out the
                // rest. An interrupt ends the task without the delayed work.
                long deadline = System.currentTimeMillis() + timeToElapsed;
                do {
                    lock.wait(timeToElapsed);
                    timeToElapsed = deadline - System.currentTimeMillis();
                } while (!isCanceled && timeToElapsed > 0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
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
