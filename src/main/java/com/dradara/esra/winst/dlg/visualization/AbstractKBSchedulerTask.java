/*
 * Base scheduler task that stores a name and a cancel/done state. Canceling is honored only for
 * interruptable tasks, so subclasses poll isCanceled and set done themselves.
 */
package com.dradara.esra.winst.dlg.visualization;

public abstract class AbstractKBSchedulerTask implements SchedulerTask {
	
	public enum TYPE {INTERRUPTABLE, NON_INTERRUPTABLE};
	
    protected boolean isCanceled = false;
    protected boolean isDone = false;
    private String name;
	private TYPE type;
    
    public AbstractKBSchedulerTask(String name) {
    	this(name, TYPE.INTERRUPTABLE);
    }
    
    public AbstractKBSchedulerTask(String name, TYPE type) {
        this.name = name;
        this.type = type;
    }

    public void cancel() {
    	// For NON_INTERRUPTABLE tasks, cancel() is ignored and isCanceled stays false.
    	if (type == TYPE.INTERRUPTABLE) {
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

    /**
     * No check ties done to cancellation; the subclass decides when to set it.
     */
    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }
}
