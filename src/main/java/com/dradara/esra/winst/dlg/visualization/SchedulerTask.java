package com.dradara.esra.winst.dlg.visualization;

/**
 * Interface for scheduled tasks that can be cancelled and have a name.
 */
public interface SchedulerTask {
    
    /** Cancel the task. */
    void cancel();
    
    /** Is the task canceled? */
    boolean isCanceled();
    
    /** Is the run method finished? */
    boolean isDone();
    
    /** Task procedure. */
    void run();
    
    /** Return the name of a task. */
    String getName();
    
}
