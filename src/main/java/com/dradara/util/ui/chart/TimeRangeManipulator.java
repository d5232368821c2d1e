package com.dradara.util.ui.chart;

import com.dradara.util.ui.chart.ui.scales.TimeRange;

/**
 * Aligns time ranges so that shifts and zooms fit whole pixels, using the width in pixels and the
 * time covered by each pixel.
 */
public class TimeRangeManipulator {

    public TimeRangeManipulator() {
    }

    /**
     * 
     * @param oldTR
     *            current time interval
     * @param newTR
     *            desired time interval
     * @param pixel
     *            number of horizontal pixels showing the current time interval
     */
    public TimeRangeManipulatorResult shiftTimeRange(TimeRange oldTR, TimeRange newTR, int pixel) {
        TimeRangeManipulatorResult result;

        // If the new range has fewer than 6 time units per pixel, it is used as requested. The
        // shift is only rounded to pixels, and checkDeltaT tells whether it landed exactly on a
        // pixel.
        if (newTR.getTimeRange() < pixel * 6) {
            long deltaT = newTR.getFromTime() - oldTR.getFromTime(); // time shift with respect to the old range

            // Example: pixel 100, old range 1000, deltaT 25 gives 2500 / 1000 = 2.5, which rounds
            // to 3 pixels. The check is then 2500 against 3000, so false.
            int deltaPixel = (int) Math.round((double) (pixel * deltaT) / oldTR.getTimeRange()); // deltaT in pixels

            // check correspondence with the integer multiple of the timerange per pixel

            boolean checkDeltaT = (deltaT * pixel == oldTR.getTimeRange() * deltaPixel);

            result = new TimeRangeManipulatorResult(oldTR, new TimeRange(newTR.getFromTime(), newTR.getToTime()),
                    deltaPixel, checkDeltaT);
        } else {
            long oldFromTime = oldTR.getFromTime();
            long oldToTime = oldTR.getToTime();

            long timestampRange = oldToTime - oldFromTime; // timestamp range covered
            // Integer division drops the remainder. Example: range 1000 over 300 pixels gives 3
            // units per pixel.
            long timeRangePerPixel = timestampRange / pixel; // timestamp range per pixel

            int deltaPixel = 0;
            TimeRange newRange;
            TimeRange adjustedTR;

            // The step is zero only when the old range is shorter than the pixel count. The range
            // then stays where it is, with no shift.
            if (0 != timeRangePerPixel) {
                long newFromTime = newTR.getFromTime();
                long deltaT = newFromTime - oldFromTime; // time shift with respect to the old range

                // Truncation rounds the shift toward zero in both directions. Example: deltaT 20
                // with 3 units per pixel gives 6 pixels and an adjusted shift of 18.
                deltaPixel = (int) (deltaT / timeRangePerPixel); // required integer pixel shift

                long deltaT_adjusted = deltaPixel * timeRangePerPixel; // time shift taken to the optimum alignment
                // start of the time interval

                long newFromTime_adjusted = oldFromTime + deltaT_adjusted; // new start of the time interval taken to
                // the optimum alignment
                long newToTime_adjusted = oldToTime + deltaT_adjusted; // new end of the time interval taken to the
                // optimum alignment

                adjustedTR = new TimeRange(newFromTime_adjusted, newToTime_adjusted); // time range with the given
                // number of the timerange per pixel
                newRange = new TimeRange(oldFromTime, oldToTime);
            } else { // time range per pixel is equal to zero
                newRange = new TimeRange(oldFromTime, oldToTime);
                adjustedTR = newRange;
            }

            // check correspondence with the integer multiple of the timerange per pixel

            long deltaT = adjustedTR.getFromTime() - oldTR.getFromTime();
            // This is true only when the adjusted shift is exactly deltaPixel / pixel of the old
            // range. Example: range 1000, 300 pixels, 6 pixels shifted is 18 units, and 5400 !=
            // 6000 gives false.
            boolean checkDeltaT = (deltaT * pixel == oldTR.getTimeRange() * deltaPixel);

            // The old slot gets a copy of oldTR and the new slot gets the aligned range, which
            // keeps oldTR's length.
            result = new TimeRangeManipulatorResult(newRange, adjustedTR, deltaPixel, checkDeltaT);

        }

        return result;
    }

    /**
     * 
     * @param oldTR
     *            current time interval
     * @param newPixel
     *            desired number of horizontal pixels for the current time interval
     */
    public TimeRangeManipulatorResult changeResolution(TimeRange oldTR, int newPixel) {
        // Zooms onto the same range, so only the alignment to newPixel changes.
        return zoom(oldTR, oldTR, newPixel);
    }

    public TimeRangeManipulatorResult getDefaultTimeRangeForPixel(TimeRange recommendedTR, int pixel) {
        // Stretches the range to at least 6 units per pixel so that zoom takes its aligning
        // branch. Example: 200 pixels and a recommended length of 500 give a length of 1200.
        TimeRange tr = new TimeRange(recommendedTR.getFromTime(),
                recommendedTR.getFromTime() + Math.max(pixel * 6, recommendedTR.getTimeRange()));
        return zoom(tr, tr, pixel);
    }

    /**
     * 
     * @param oldTR
     *            current time interval
     * @param newTR
     *            desired time interval. Note that resulting interval length may differ from the one of newTR.
     * @param pixel
     *            number of horizontal pixels for the current time interval
     */
    public TimeRangeManipulatorResult zoom(TimeRange oldTR, TimeRange newTR, int pixel) {
        TimeRangeManipulatorResult result;

        long newFromTime = newTR.getFromTime();
        long newToTime = newTR.getToTime();

        // Short ranges are returned as requested, with a zero shift.
        if (newTR.getTimeRange() < pixel * 6) {
            result = new TimeRangeManipulatorResult(oldTR, new TimeRange(newFromTime, newToTime), 0, false);
        } else {
            long timestampRange = newToTime - newFromTime; // desired timestamp range
            // Rounds up so that the step times pixel covers the whole request. Example: range 1001
            // over 100 pixels gives 11, and range 1000 gives 10.
            long timeRangePerPixel = Math.max(1, 1 + (timestampRange - 1) / pixel); // desired timestamp range per pixel

            // For non-negative times, this snaps the start down to a multiple of the step. The end
            // is then rebuilt, so the length can exceed the request. Example: start 1234 with step
            // 10 gives 1230 to 2230.
            newFromTime -= newFromTime % timeRangePerPixel;
            newToTime = newFromTime + timeRangePerPixel * pixel;

            TimeRange adjustedTR = new TimeRange(newFromTime, newToTime);
            result = new TimeRangeManipulatorResult(oldTR, adjustedTR, 0, false);
        }
        return result;
    }

    public TimeRangeManipulatorResult autoScroll(TimeRange oldTr, int pixel, long maxTimestamp,
            double autoscrollAmountPercent, double autoscrollPercent) {

        TimeRangeManipulatorResult trmr = null;

        long delta = maxTimestamp - oldTr.getFromTime();

        // Scrolls once the latest timestamp passes this fraction of the visible range, measured
        // from its start. Example: start 0, range 1000, fraction 0.95 means past 950.
        if (delta > oldTr.getTimeRange() * autoscrollPercent) {

            // Takes the later of the current end and the latest timestamp, then adds a fraction of
            // the range. Example: end 1000, latest 960, amount 0.2 gives 1200. The result is held
            // as a long.
            long trEnd = (long) (Math.max(oldTr.getToTime(), maxTimestamp)
                    + (autoscrollAmountPercent * oldTr.getTimeRange()));

            long deltaTR = oldTr.getToTime() - oldTr.getFromTime();

            // Keeps the new start from dropping below zero.
            trEnd = Math.max(trEnd, deltaTR);

            // The length is kept, and shiftTimeRange snaps the move to pixels.
            trmr = shiftTimeRange(oldTr, new TimeRange(trEnd - deltaTR, trEnd), pixel);

        } else {

            // When nothing scrolls, the same range comes back with a zero shift, flagged as a full
            // pixel shift.
            trmr = new TimeRangeManipulatorResult(oldTr, new TimeRange(oldTr.getFromTime(), oldTr.getToTime()), 0,
                    true);
        }

        return trmr;
    }
}
