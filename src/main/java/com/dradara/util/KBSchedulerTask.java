package com.dradara.util;

/**
 * Runs its Runnable unless canceled. When canceled it runs the optional cancel Runnable instead.
 */
public class KBSchedulerTask extends AbstractKBSchedulerTask {
    private Runnable task;
    private Runnable cancelTask; 
    
    /**
     * Uses the INTERRUPTABLE type with no cancel Runnable.
     */
    public KBSchedulerTask(String name, Runnable task) {
        super(name);
        this.task = task;
    }

    public KBSchedulerTask(String name, TYPE type, Runnable task) {
        this(name, type,task,null);
    }


    public KBSchedulerTask(String name, TYPE type, Runnable task, Runnable cancelTask) {
        super(name, type);
        this.task = task;
        this.cancelTask = cancelTask;
    }
    
    @Override
    public void run() {
        if (!isCanceled())
            task.run();
        else if (cancelTask != null)
            cancelTask.run();
        
        // A canceled task is marked not done, even when its cancel Runnable ran.
        setDone(!isCanceled());
    }
}
