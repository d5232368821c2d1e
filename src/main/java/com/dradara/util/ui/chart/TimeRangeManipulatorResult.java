/*
 * Immutable holder for the outcome of a time-range shift or zoom. It carries the range before the
 * change, the range to show, the shift in whole pixels and whether that shift matches the elapsed
 * time exactly. Fields are set once in the constructor and only read afterwards.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.ui.chart.ui.scales.TimeRange;

public class TimeRangeManipulatorResult {

    private TimeRange newTR, oldTR;
    private int deltaPixel;
    private boolean fullPixelShift;

    /**
     * Arguments come old range first, then new, which is the reverse of the field declaration
     * order; swapping them silently exchanges the two ranges.
     */
    public TimeRangeManipulatorResult(TimeRange oldTR, TimeRange newTR, int deltaPixel, boolean fullPixelShift) {
        this.newTR = newTR;
        this.oldTR = oldTR;
        this.deltaPixel = deltaPixel;
        this.fullPixelShift = fullPixelShift;

    }

    public TimeRange getNewTR() {
        return newTR;
    }

    public TimeRange getOldTR() {
        return oldTR;
    }

    public int getDeltaPixel() {
        return deltaPixel;
    }

    public boolean isFullPixelShift() {
        return fullPixelShift;
    }

    @Override
    public String toString() {
        return "TimeRangeManipulatorResult{" + "newTR=" + newTR + ", oldTR=" + oldTR + ", deltaPixel=" + deltaPixel
                + ", fullPixelShift=" + fullPixelShift + '}';
    }

}
