/*
 * Per-channel statistics keyed by id: the smallest and largest value seen and the latest
 * timestamp, filled by MeasurementStatistics.update.
 */
package com.dradara.util.ui.chart.data;

public class ChannelInfo {
    private int id;
    private Value min, max;
    /**
     * Starts at INVALID_TIME_STAMP (-1), so the first Math.max in update takes any non-negative
     * timestamp.
     */
    private long latestTimeStamp = ChannelDisplayData.INVALID_TIME_STAMP;

    public ChannelInfo(int id) {
        this.id = id;

    }

    public long getLatestTimeStamp() {
        return latestTimeStamp;
    }

    public void setLatestTimeStamp(long latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }

    public int getId() {
        return id;
    }

    public Value getMin() {
        return min;
    }

    public void setMin(Value min) {
        this.min = min;
    }

    public Value getMax() {
        return max;
    }

    public void setMax(Value max) {
        this.max = max;
    }

    @Override
    public String toString() {
        // Unset bounds print as "null", otherwise as value and timestamp, e.g. "[id:3]
        // {min:2,@100} {max:null}".
        return "[id:" + id + "] " + "{min:" + (null == min ? "null" : min + ",@" + min.getTimestamp()) + "} "
                + "{max:" + (null == max ? "null" : max + ",@" + max.getTimestamp()) + "}";
    }
}
