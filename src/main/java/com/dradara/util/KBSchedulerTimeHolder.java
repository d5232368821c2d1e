package com.dradara.util;

/**
 * Tracks a deadline period milliseconds ahead; a time of -1 means it is not armed.
 */
public class KBSchedulerTimeHolder {
    private long time = -1;
    private long period;

    public KBSchedulerTimeHolder(long period) {
        this.period = period;
    }
    
    public void setPeriod(long period){
        this.period = period;
    }
    
    /**
     * For example, with period 500, a call at t=0 arms the deadline at 500 and returns false, a
     * call at 300 returns false, and a call at 520 returns true and disarms, so the next call arms
     * again.
     */
    public synchronized boolean isElapsed(){
        if (time == -1) {
            time = System.currentTimeMillis() + period;
            return false;
        } else {
            if (System.currentTimeMillis() >= time) {
                time = -1;
                return true;
            }
        }
        return false;
    }

    public long getPeriod() {
        return period;
    }
    
    /**
     * Returns the period when unarmed, otherwise the time left, which is negative once overdue.
     * setPeriod only affects the next arming.
     */
    public synchronized long getTimeToElapsed(){
        if (time == -1)
            return getPeriod();        
        return time - System.currentTimeMillis();
    }
    
}
