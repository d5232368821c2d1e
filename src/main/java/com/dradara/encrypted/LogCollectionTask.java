package com.dradara.encrypted;

/**
 * Base of the tasks that change the logs collected in a bulk download folder. A task runs in its
 * own thread and stops at its next check once it is cancelled.
 */
public abstract class LogCollectionTask extends Thread implements LogFileIndex {

    private volatile boolean cancelled;

    protected LogCollectionTask(String name) {
        super(name);
    }

    /**
     * Asks the task to stop.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
