package com.dradara.esra.winst.dlg.visualization;

/**
 * Cursor over a time holder that records whether the next one was requested.
 */
public class TimeHolderCursor {
    
    private PeriodTimer timeHolder;
    
    private boolean nextRequested = false;
    
    /** Create cursor with the time holder connected to it from the constructor. */
    public TimeHolderCursor(PeriodTimer timeHolder) {
        this.timeHolder = timeHolder;
    }
    
    /** Get time holder for that cursor. */
    public PeriodTimer getTimeHolder() {
        return timeHolder;
    }
    
    /** Next is requested? */
    public boolean hasNext() {
        // True only after next() has been called on this instance.
        return nextRequested;
    }
    
    /** Request next and return a new cursor with the same time holder. */
    public TimeHolderCursor next() {
        // Only this cursor is marked; the returned cursor starts unrequested and shares the same
        // time holder.
        nextRequested = true;
        return new TimeHolderCursor(this.timeHolder);
    }
    
}
