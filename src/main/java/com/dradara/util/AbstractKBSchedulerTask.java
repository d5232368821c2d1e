/*
 * Base scheduler task that holds the name, the cancel and done flags, and the cancel policy.
 * Subclasses supply run and set done themselves.
 */
package com.dradara.util;

public abstract class AbstractKBSchedulerTask implements IKBSchedulerTask {
    
    
    public static enum TYPE {INTERRUPTABLE, NON_INTERRUPTABLE};
    protected boolean isCanceled = false;
    protected boolean isDone = false;
    private String name;
    private TYPE type;
    /**
     * True by default. Only the three-argument constructor can set it to false.
     */
    private boolean isCancelNeeded = true;
            
    public AbstractKBSchedulerTask(String name) {
        this(name, true, TYPE.INTERRUPTABLE);
    }

    public AbstractKBSchedulerTask(String name, boolean isCancelNeeded, TYPE type) {
        this.name = name;
        this.type = type;
        this.isCancelNeeded = isCancelNeeded;
    }

    public AbstractKBSchedulerTask(String name, TYPE type) {
        this(name, true, type);
    }
     
    /**
     * NON_INTERRUPTABLE tasks ignore cancel, so they still run after KBScheduler cancels every
     * queued task on submit or stop.
     */
    public void cancel() {
        if (type == TYPE.INTERRUPTABLE){
            isCanceled = true;
        }
    }

    public String getName() {
        return name;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public boolean isDone() {
        return isDone;
    }
    
    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    @Override
    public boolean isCancelNeed() {
        return isCancelNeeded;
    }
    
    
}
