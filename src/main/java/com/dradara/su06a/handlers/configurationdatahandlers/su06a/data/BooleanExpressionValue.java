/*
 * Immutable timestamped boolean expression result that also answers as a number, with true as 1
 * and false as 0 in both the long and double getters.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a.data;

import com.dradara.esra.service.framemeasurement.properties.data.ExpressionValue;

public class BooleanExpressionValue implements ExpressionValue {

    private final boolean value;
    private final long timestamp;

    public BooleanExpressionValue(boolean value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
    
    @Override
    public long getLongValue() {
        return value ? 1L : 0L;
    }

    @Override
    public double getDoubleValue() {
        return value ? 1d : 0d;
    }

    @Override
    public boolean getBooleanValue() {
        return value;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public TYPE getType() {
        return TYPE.BOOLEAN;
    }

    @Override
    public String toString() {
        // Prints both fields; for example, true at timestamp 5 gives
        // BooleanExpressionValue{value=true, timestamp=5}.
        return "BooleanExpressionValue{" + "value=" + value + ", timestamp=" + timestamp + '}';
    }
    
}
