/*
 * Boolean sample with a timestamp that reads true as 1 and false as 0 through its numeric getters,
 * so it can be ordered against long and double samples.
 */
package com.dradara.util.ui.chart.data;

public class BooleanValue implements Value {

    private boolean value;
    private long timestamp;

    public BooleanValue(boolean value, long ts) {
        this.value = value;
        this.timestamp = ts;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLongValue() {
        // The 1/0 mapping is what LongValue and DoubleValue see when they compare themselves
        // against a BooleanValue.
        return this.value ? 1 : 0;
    }

    public double getDoubleValue() {
        return this.value ? 1 : 0;
    }

    public boolean getBooleanValue() {
        return this.value;
    }

    public Value.TYPE getType() {
        return Value.TYPE.BOOLEAN;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a Value whose concrete class matches its reported type, or a cast
        // fails; comparison is numeric, e.g. true against a DoubleValue of 0.5 compares 1.0 with
        // 0.5 and returns a positive result.
        switch (((Value) o).getType()) {
        case BOOLEAN:
            return Boolean.compare(value, ((BooleanValue) o).getBooleanValue());
        case DOUBLE:
            return Double.compare(getDoubleValue(), ((DoubleValue) o).getDoubleValue());
        case LONG:
            return Long.compare(getLongValue(), ((LongValue) o).getLongValue());
        }
        // Any type outside the three cases compares as equal.
        return 0;
    }
}
