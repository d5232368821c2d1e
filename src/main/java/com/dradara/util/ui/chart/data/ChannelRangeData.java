package com.dradara.util.ui.chart.data;

/**
 * Accumulation state for one pixel. It is filled in two steps, and each step has its own reset.
 */
public class ChannelRangeData {
    private Value minValue, maxValue;
    private Value value;
    private Value firstValue, lastValue;
    /**
     * clear resets the count to 0 but leaves the average value as it is.
     */
    private long average_dataCount = 0;
    private double average_doubleValue = 0.0;
    private boolean isComplete = false;
    private boolean firstDataHasNoData = false;
    /**
     * The flags below are left as they are by clear: firstDataHasNoData is never touched.
     */
    private boolean step1Finished = false;

    /**
     * Resets both steps, leaving firstDataHasNoData and the average value unchanged.
     */
    public void clear() {
        clearStep1();
        clearStep2();
    }

    /**
     * Step one covers only the value and its finished flag.
     */
    private void clearStep1() {
        setStep1Finished(false);
        setValue(null);
    }

    /**
     * Step two covers the count, completeness, min and max, and first and last values.
     */
    private void clearStep2() {
        setAverageCount(0);
        setIsComplete(false);

        setMinValue(null);
        setMaxValue(null);

        setFirstValue(null);
        setLastValue(null);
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

    /**
     * The meaning of value depends how filter mode is set for the {@link ChannelDisplayData} parent. If the filter mode
     * is set to {@code FILTER} the value means last value located at the right bound of the current pixel. If the
     * filter mode is set to {@code AVERAGE} the value means average of all the values that fit into the interval of the
     * current pixel.
     */
    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public Value getFirstValue() {
        return this.firstValue;
    }

    public void setFirstValue(Value firstValue) {
        this.firstValue = firstValue;
    }

    public Value getLastValue() {
        return lastValue;
    }

    public void setLastValue(Value lastValue) {
        this.lastValue = lastValue;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * First data was checked to contain only NO_DATA values from the last val position set up to the pixel for which
     * this range data refers.
     */
    public boolean hasFirstDataNoData() {
        return this.firstDataHasNoData;
    }

    public void setFirstDataHasNoData(boolean hasNoData) {
        this.firstDataHasNoData = hasNoData;
    }

    public boolean isStep1Finished() {
        return step1Finished;
    }

    public void setStep1Finished(boolean step1Finished) {
        this.step1Finished = step1Finished;
    }

    public long getAverageCount() {
        return this.average_dataCount;
    }

    public void setAverageCount(long count) {
        this.average_dataCount = count;
    }

    public double getAverageValue() {
        return average_doubleValue;
    }

    public void setAverageValue(double value) {
        this.average_doubleValue = value;
    }
}
