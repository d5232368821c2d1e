/*
 * Per-channel rendering buffer: values holds one ChannelRangeData per pixel, alongside preCRD,
 * nextCRD, overall min/max and the filtering mode. It is a plain holder whose contents are filled
 * through its setters.
 */
package com.dradara.util.ui.chart.data;

public class ChannelDisplayData {

    /**
     * Marks a timestamp that is not yet known; ChannelInfo starts at this value so the first
     * Math.max with a real non-negative timestamp replaces it.
     */
    public static final long INVALID_TIME_STAMP = -1;

    /**
     * Chooses how ChannelRangeData.getValue is interpreted for each pixel; new instances start in
     * FILTER.
     */
    public static enum FilteringMode {
        FILTER, AVERAGE
    };

    private FilteringMode filterMode = FilteringMode.FILTER;

    /**
     * Both start as empty objects, so their getters return null only if a setter was given null.
     */
    private ChannelRangeData preCRD = new ChannelRangeData();
    private ChannelRangeData nextCRD = new ChannelRangeData();

    private Value minValue;
    private Value maxValue;

    /**
     * Null until setValues is called; DisplayData.registerChannel sizes it to the pixel count
     * current at registration.
     */
    private ChannelRangeData[] values; // values for a channel for each pixel

    public ChannelRangeData getPreCRD() {
        return preCRD;
    }

    public void setPreCRD(ChannelRangeData preCRD) {
        this.preCRD = preCRD;
    }

    public ChannelRangeData getNextCRD() {
        return nextCRD;
    }

    public void setNextCRD(ChannelRangeData nextCRD) {
        this.nextCRD = nextCRD;
    }

    public ChannelRangeData[] getValues() {
        return values;
    }

    public void setValues(ChannelRangeData[] values) {
        this.values = values;
    }

    public FilteringMode getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(FilteringMode filterMode) {
        this.filterMode = filterMode;
    }

    public Value getMinValue() {
        return minValue;
    }

    public void setMinValue(Value minValue) {
        this.minValue = minValue;
    }

    public Value getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Value maxValue) {
        this.maxValue = maxValue;
    }
}
