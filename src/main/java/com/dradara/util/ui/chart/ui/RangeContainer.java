/*
 * Pairs a time range for the horizontal axis with a double range for the vertical axis; both
 * references are fixed at construction.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

public class RangeContainer {
    private final TimeRange horizontalRange;
    private final DoubleRange verticalRange;

    public RangeContainer(TimeRange horizontalRange, DoubleRange verticalRange) {
        this.horizontalRange = horizontalRange;
        this.verticalRange = verticalRange;
    }

    public TimeRange getHorizontalRange() {
        return horizontalRange;
    }

    public DoubleRange getVerticalRange() {
        return verticalRange;
    }

}
