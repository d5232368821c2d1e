/*
 * Immutable timestamped long expression result whose double and boolean views are computed from
 * the stored value.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a.data;

import com.dradara.esra.service.framemeasurement.properties.data.ExpressionValue;

public class LongExpressionValue implements ExpressionValue {
    
    private final long value;
    private final long timestamp;

    public LongExpressionValue(long value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
    
    @Override
    public long getLongValue() {
        return value;
    }

    @Override
    public double getDoubleValue() {
        // Widening to double can lose precision above 2^53; for example, 9007199254740993 becomes
        // 9007199254740992.0.
        return value;
    }

    @Override
    public boolean getBooleanValue() {
        // Only 0 reads as false; every other value, negative ones included, reads as true.
        return value != 0L;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public TYPE getType() {
        return TYPE.LONG;
    }

    @Override
    public String toString() {
        return "LongExpressionValue{" + "value=" + value + ", timestamp=" + timestamp + '}';
    }
    
}
