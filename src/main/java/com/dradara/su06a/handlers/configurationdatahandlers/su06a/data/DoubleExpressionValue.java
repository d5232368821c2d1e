/*
 * Immutable timestamped double expression result whose long and boolean views are derived from the
 * stored value on each call.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a.data;

import com.dradara.esra.service.framemeasurement.properties.data.ExpressionValue;

public class DoubleExpressionValue implements ExpressionValue {
    
    private final double value;
    private final long timestamp;

    public DoubleExpressionValue(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
    
    @Override
    public long getLongValue() {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and
        // values outside the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
        return (long) value;
    }

    @Override
    public double getDoubleValue() {
        return value;
    }

    @Override
    public boolean getBooleanValue() {
        // Any nonzero value, NaN included, reads as true, while both 0.0 and -0.0 read as false.
        return value != 0;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public TYPE getType() {
        return TYPE.DOUBLE;
    }

    @Override
    public String toString() {
        return "DoubleExpressionValue{" + "value=" + value + ", timestamp=" + timestamp + '}';
    }
    
}
