/*
 * Long sample with a timestamp; its double view is the widened number and its boolean view is true
 * for any non-zero value.
 */
package com.dradara.util.ui.chart.data;

public class LongValue implements Value {

    private long timestamp;
    private long value;

    public LongValue(long value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getLongValue() {
        return value;
    }

    @Override
    public double getDoubleValue() {
        // Widening to double loses precision above 2^53, e.g. 2^53+1 reads back as 2^53.
        return value;
    }

    @Override
    public boolean getBooleanValue() {
        return 0 != value;
    }

    @Override
    public Value.TYPE getType() {
        return Value.TYPE.LONG;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public int compareTo(Object o) {

        // Against BOOLEAN and LONG the comparison is exact on longs; against DOUBLE both sides
        // become doubles, so a LongValue of 2^53+1 compares equal to a DoubleValue of 2^53.
        switch (((Value) o).getType()) {
        case BOOLEAN:
            return Long.compare(value, ((BooleanValue) o).getLongValue());
        case DOUBLE:
            return Double.compare(getDoubleValue(), ((DoubleValue) o).getDoubleValue());
        case LONG:
            return Long.compare(value, ((LongValue) o).getLongValue());
        }

        // Any type outside the three cases compares as equal.
        return 0;
    }
}
