/*
 * Holds a current and a maximum load percentage with the time they were measured; the values never
 * change after construction.
 */
package com.dradara.esra.service.os;

import java.util.Date;

public class SystemLoadData {
    private int currLoad;
    private int maxLoad;
    private Date measuredAt;
 
    public SystemLoadData(int currLoad, int maxLoad, Date measuredAt) {
        // Both percentages must lie in 0 to 100 inclusive, so -1 or 101 throws; the date is not
        // checked.
        if (currLoad < 0 || currLoad > 100 || maxLoad < 0 || maxLoad > 100) {
            throw new IllegalArgumentException("Load percentages must be within [0,100]");
        }
        this.currLoad = currLoad;
        this.maxLoad = maxLoad;
        this.measuredAt = measuredAt;
    }

    public SystemLoadData(int currLoad, int maxLoad) {
        this(currLoad, maxLoad, new Date());
    }

    public int getCurrLoad() {
        return currLoad;
    }

    public int getMaxLoad() {
        return maxLoad;
    }

    public Date getMeasuredAt() {
        return measuredAt;
    }
    
    
}
