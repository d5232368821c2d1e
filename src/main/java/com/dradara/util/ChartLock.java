/*
 * Acts as a one-shot latch. waitForRelease blocks for up to the timeout unless release has already
 * been called, and the latch stays released afterwards.
 */
package com.dradara.util;

public class ChartLock {
    private Object lock = new Object();
    private boolean isReleased = false;
    
    public synchronized void release(){
        isReleased = true;
        notify();
    }
    
    /**
     * A timeout of 0 waits until release is called. An interrupt just ends the wait early, and
     * notify wakes only one waiting thread.
     */
    public synchronized void waitForRelease(long timeout){
        if (!isReleased){
            try {
                wait(timeout);
            } catch (InterruptedException e) {
            }
        }
    }
    
    public boolean isReleased(){
        return isReleased;
    }
}
