/*
 * Double sample with a timestamp; its long view truncates toward zero and its boolean view is true
 * for any non-zero value, including NaN.
 */
package com.dradara.util.ui.chart.data;

public class DoubleValue implements Value {

    private long timestamp;
    private double value;

    public DoubleValue(double value, long timestamp) {

        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    @Override
    public long getLongValue() {
        // The cast truncates toward zero, e.g. -2.7 gives -2; values beyond the long range clamp
        // to Long.MIN_VALUE or Long.MAX_VALUE, and NaN gives 0.
        return (long) value;
    }

    @Override
    public double getDoubleValue() {
        return value;
    }

    @Override
    public boolean getBooleanValue() {
        // NaN is not equal to 0 and so reads as true, while -0.0 equals 0 and reads as false.
        return 0 != value;
    }

    @Override
    public Value.TYPE getType() {
        return Value.TYPE.DOUBLE;
    }

    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public int compareTo(Object o) {

        // Every case goes through Double.compare, so NaN orders above everything and -0.0 below
        // 0.0; e.g. 0.5 against a true BooleanValue compares 0.5 with 1.0 and returns a negative
        // result.
        switch (((Value) o).getType()) {
        case BOOLEAN:
            return Double.compare(value, ((BooleanValue) o).getDoubleValue());
        case DOUBLE:
            return Double.compare(value, ((DoubleValue) o).getDoubleValue());
        case LONG:
            return Double.compare(value, ((LongValue) o).getDoubleValue());
        }
        return 0;
    }
}
