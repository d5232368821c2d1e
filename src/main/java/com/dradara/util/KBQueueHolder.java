/*
 * Links tasks that share one time holder. next marks this holder as having a successor and returns
 * a new holder around the same time holder.
 */
package com.dradara.util;

public class KBQueueHolder {
    private KBSchedulerTimeHolder timeHolder;
    private boolean hasNext = false;

    public KBQueueHolder(KBSchedulerTimeHolder timeHolder) {
        this.timeHolder = timeHolder;
    }

    public KBSchedulerTimeHolder getTimeHolder() {
        return timeHolder;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public KBQueueHolder next() {
        hasNext = true;
        return new KBQueueHolder(timeHolder);
    }
    
}
