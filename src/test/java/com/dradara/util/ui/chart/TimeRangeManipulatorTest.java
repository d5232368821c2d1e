package com.dradara.util.ui.chart;

import static org.junit.Assert.assertEquals;

import com.dradara.util.ui.chart.ui.scales.TimeRange;

import org.junit.Test;

/** The live chart following the newest sample: the range moves on by a share of its length. */
public class TimeRangeManipulatorTest {

    @Test
    public void autoscrollFollowsTimestampsBeyondTheIntRange() {
        long from = 3000000000L;
        TimeRange shown = new TimeRange(from, from + 10000);

        // 100 pixels; the newest sample lies past 95% of the range, so it moves on by 20%
        TimeRangeManipulatorResult result = new TimeRangeManipulator().autoScroll(shown, 100, from + 9800, 0.2, 0.95);

        assertEquals(from + 2000, result.getNewTR().getFromTime());
        assertEquals(from + 12000, result.getNewTR().getToTime());
        assertEquals(20, result.getDeltaPixel());
    }
}
