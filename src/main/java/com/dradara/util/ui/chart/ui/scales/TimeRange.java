/*
 * Holds a non-negative time interval that is never narrower than MINIMUM_RANGE. The constructor
 * clamps each bound at zero and widens a short interval by moving its upper bound. It then caches
 * the width in timeRange.
 */
package com.dradara.util.ui.chart.ui.scales;

/**
 * time range for min to max value.
 */
public class TimeRange {

    private long fromTime;
    private long toTime;
    private long timeRange;
    public static final long MINIMUM = 0L;
    public static final long MAXIMUM = Long.MAX_VALUE;
    public static final long MINIMUM_RANGE = 100L;
    
    public TimeRange(long lowerValue, long upperValue) {
    	//lower - upper value
        if (lowerValue < MINIMUM) {
            fromTime = MINIMUM;
        } else if (lowerValue > MAXIMUM) {
            fromTime = MAXIMUM;
        } else {
            fromTime = lowerValue;
        }

        if (upperValue > MAXIMUM) {
            toTime = MAXIMUM;
        } else if (upperValue < MINIMUM) {
        	toTime = MINIMUM;
        } else {
            toTime = upperValue;
        }
        //lower - upper value time range
        timeRange = toTime - fromTime;
        // Width is measured after clamping, so (-5, 30) becomes 0 to 30, is too narrow, and ends
        // as 0 to 100. Likewise (50, 120) has width 70 and becomes 50 to 150 with width 100.
        if (timeRange < MINIMUM_RANGE) {
            toTime = fromTime + MINIMUM_RANGE;
            timeRange = toTime - fromTime;
        }
    }

    public long getFromTime() {
        return fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    public long getTimeRange() {
        return timeRange;
    }
    
    @Override
	public boolean equals(Object obj) {
		if (obj instanceof TimeRange) {
			TimeRange tr = (TimeRange) obj;
			// Only the two bounds are compared, since timeRange is derived from them.
			if (tr.getFromTime() == fromTime && tr.getToTime() == toTime) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.equals(obj);
		}
	}
    
    @Override
    public String toString() {
    	return fromTime + " - " + toTime + " (" + timeRange + ')';
    }
}
