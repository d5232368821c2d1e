package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.ui.BooleanDataFormat;
import com.dradara.util.ui.DoubleDataFormat;
import com.dradara.util.ui.LongDataFormat;
import com.dradara.util.ui.chart.data.ChannelDisplayData;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.MeasurementStatistics;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.SpreadCurvesData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChartUtil {

    private ChartUtil() {
    }

    /**
     * For every drawn channel, this takes the smallest squared distance from the pixel to the
     * polyline as rendered, or to each marker for trigger channels. The result is sorted ascending
     * and cut to maximumNumberOfChannels. A channel with no reachable value produces no entry.
     */
    public static ArrayList<ChannelInfo> getNearestChannelsToPixel(int maximumNumberOfChannels, DisplayData dd, ChartPlotData plotData, int graphicHeight, int x, int y, MeasurementStatistics mstat) {
        ArrayList<ChannelInfo> closestPoints = new ArrayList<>();
        ArrayList<ChannelInfo> resultList = new ArrayList<>();
        Point point = new Point(x, y);

        for (ChartChannelData ccd : plotData.getDrawnChannels()) {
            DistanceFromPoint minChannelSegmentDistance = null;
            DistanceFromPoint minDistance = null;
            DistanceFromPoint is = null;
            ChannelRangeData renderedCrd = null;

            ChannelDisplayData cdd = dd.getData(ccd.getSourceId());

            if (ccd.getType() == ChartChannelData.TYPE.TRIGGER) {
                for (int i = 0; i < cdd.getValues().length; i++) {
                    ChannelRangeData crd = cdd.getValues()[i];
                    if (crd != null) {
                        Value value = crd.getValue();
                        if (value != null) {
                            minChannelSegmentDistance = min(minChannelSegmentDistance, getPointToValueDistance(point, value, plotData, dd, graphicHeight, ccd.getScaleId(), ccd.getSourceId(), mstat));
                        }
                    }
                }
            } else {
                // preCRD and nextCRD are taken into account so that segments crossing the left and
                // right edges of the view can be hit as well.
                Value segmentStart = cdd.getPreCRD().getValue();
                Value segmentEnd = null;
                renderedCrd = cdd.getPreCRD();

                if (segmentStart != null) {
                    // minDistance tracks only the nearest single vertex and picks renderedCrd. The
                    // ranking uses minChannelSegmentDistance.
                    minDistance = getPointLineSegmentDistance(point, new ValueSegment(segmentStart, segmentStart), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat);
                }

                for (int i = 0; i < cdd.getValues().length; i++) {

                    if (cdd.getValues()[i].getValue() != null) {

                        segmentEnd = cdd.getValues()[i].getValue();

                        is = getPointLineSegmentDistance(point, new ValueSegment(segmentEnd, segmentEnd), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat);
                        if (minDistance == null || is.getSquaredDistance() < minDistance.getSquaredDistance()) {
                            minDistance = is;
                            renderedCrd = cdd.getValues()[i];
                        }
                        // check if it is not draw due to noData on first data
                        if (segmentStart != null) {
                            // A segment ending at a value flagged with first-data-no-data is not
                            // drawn, so it is not measured. segmentStart still moves on to that
                            // value.
                            if (!cdd.getValues()[i].hasFirstDataNoData()) {
                                minChannelSegmentDistance = min(minChannelSegmentDistance, getPointLineSegmentDistance(point, new ValueSegment(segmentStart, segmentEnd), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat));
                            }
                        }
                        // in next step start is end
                        segmentStart = segmentEnd;
                    }
                }

                if (cdd.getNextCRD().getValue() != null) {
                    // check if it is not draw due to noData on first data
                    if (!cdd.getNextCRD().hasFirstDataNoData()) {
                        segmentEnd = cdd.getNextCRD().getValue();
                        if (segmentEnd != null) {

                            is = getPointLineSegmentDistance(point, new ValueSegment(segmentEnd, segmentEnd), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat);

                            if (minDistance == null || is.getSquaredDistance() < minDistance.getSquaredDistance()) {
                                minDistance = is;
                                renderedCrd = cdd.getNextCRD();
                            }

                        }
                        if (segmentStart != null) {
                            minChannelSegmentDistance = min(minChannelSegmentDistance, getPointLineSegmentDistance(point, new ValueSegment(segmentStart, segmentEnd), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat));
                        }
                    }
                }
                // A channel with exactly one reachable value has no segment yet, so that value is
                // measured as a zero-length segment.
                if (minChannelSegmentDistance != null) {
                    // a segment distance is already calculated, so we
                    // do not need to calculate it once more
                } else if (segmentStart != null) {
                    minChannelSegmentDistance = min(minChannelSegmentDistance, getPointLineSegmentDistance(point, new ValueSegment(segmentStart, segmentStart), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat));
                } else if (segmentEnd != null) {
                    minChannelSegmentDistance = min(minChannelSegmentDistance, getPointLineSegmentDistance(point, new ValueSegment(segmentEnd, segmentEnd), ccd.getDrawingMode(), plotData, dd, graphicHeight, ccd.getScaleId(), getDrawingOrder(plotData, ccd), ccd.getSourceId(), mstat));
                }
            }
            if (minChannelSegmentDistance != null) {
                ChannelInfo ci = new ChannelInfo();
                ci.chartChannelData = ccd;
                ci.squaredDistance = minChannelSegmentDistance.squaredDistance;
                ci.segment = minChannelSegmentDistance.segment;
                ci.timeStamp = minChannelSegmentDistance.timeStamp;
                ci.dx = minChannelSegmentDistance.dx;
                ci.dy = minChannelSegmentDistance.dy;
                ci.crd = renderedCrd;
                closestPoints.add(ci);
            }
        }

        // Collections.sort is stable, so channels at equal distance keep their drawn-channel
        // order.
        Collections.sort(closestPoints, new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo a, ChannelInfo b) {
                return a.squaredDistance == b.squaredDistance ? 0 : (a.squaredDistance < b.squaredDistance ? -1 : 1);
            }
        }
        );

        // A zero or negative maximum yields an empty list.
        for (int i = 0; i < Math.min(maximumNumberOfChannels, closestPoints.size()); i++) {
            ChannelInfo is = closestPoints.get(i);
            resultList.add(is);
        }

        return resultList;
    }

    public static ArrayList<ChannelInfo> getNearestChannelsToPixel(int maximumNumberOfChannels, DisplayData dd, ChartPlotData plotData, int graphicHeight, int x, int y, int radius, MeasurementStatistics mstat) {

        ArrayList<ChannelInfo> resultList = new ArrayList<>();

        ArrayList<ChannelInfo> nearestChannels = getNearestChannelsToPixel(maximumNumberOfChannels, dd, plotData, graphicHeight, x, y, mstat);
        // The squared radius matches the squared distances stored in ChannelInfo.
        int radius2 = radius * radius;

        for (ChannelInfo closestChannels : nearestChannels) {

            // Squared pixel distances are compared against radius squared. For example, radius 5
            // gives 25, and a hit 3 px right and 4 px down (9 + 16 = 25) is still kept.
            if (closestChannels.squaredDistance <= radius2) {
                resultList.add(closestChannels);
            }
        }
        return resultList;
    }

    private static Point getCoordinates(Value v, ChartPlotData cpd, DisplayData dd, int graphicHeight, int scaleIndex, int channelDrawingIndex, int chID, MeasurementStatistics mstat) {
        return new Point(getXCoordinate(v, dd), getYCoordinate(v, cpd, graphicHeight, scaleIndex, channelDrawingIndex, chID, mstat));
    }

    private static int getXCoordinate(Value v, DisplayData dd) {
        return convertTimeStampToXPixel(v.getTimestamp(), dd);
    }

    private static int getYCoordinate(Value v, ChartPlotData cpd, int graphicHeight, int scaleIndex, int channelDrawingIndex, int chID, MeasurementStatistics mstat) {
        return transformValueToPixel(channelDrawingIndex, chID, v.getDoubleValue(), cpd, graphicHeight, scaleIndex, mstat);
    }

    /**
     * Returns nearest point from line segment to point p
     *
     * @param p  the point to project
     * @param p1 start of the line segment
     * @param p2 end of the line segment
     * @return nearest point
     */
    private static Point getNearestPoint(Point p, Point p1, Point p2) throws ArithmeticException {
        Point d = new Distance(p2, p1);
        float t = getNearestPointFactor(p, p1, p2);
        // t·d is rounded per axis, so the nearest point can be off by up to half a pixel in each
        // direction.
        return new Point(p1.x + Math.round(t * d.x), p1.y + Math.round(t * d.y));
    }

    /**
     * Return parameter (factor t) to line segment p1 p2 to nearest point to point p
     * Solution to properly project a point p on segment (p1,p2)
     *
     * @param p  the point to project
     * @param p1 start of the line
     * @param p2 end of the line
     * @return factor T of nearest point on the linesegment
     */
    private static float getNearestPointFactor(Point p, Point p1, Point p2) throws ArithmeticException {
        // A zero-length segment would divide by zero below, so its single point is returned as the
        // nearest.
        if (p1.x == p2.x && p1.y == p2.y) {
            return 0.0f;
        }
        Distance dp = new Distance(p, p1);
        Distance d = new Distance(p2, p1);
        // Projection factor t = (dp·d) / |d|², where getSquaredLength() already returns the squared
        // length. For p1=(0,0), p2=(10,0), p=(4,3): 40 / 100 = 0.4, giving nearest point (4,0).
        // Only the x product uses multiplyExact, so only that overflow throws ArithmeticException,
        // which the callers catch.
        float t = (float) (Math.multiplyExact(dp.x, d.x) + dp.y * d.y) / d.getSquaredLength();
        // Clamping to [0,1] keeps the nearest point on the segment instead of on the infinite line
        // through it.
        if (t <= 0.0f) {
            return 0.0f;
        } else if (t >= 1.0f) {
            return 1.0f;
        } else {
            return t;
        }
    }

    private static float getSquaredDistance(Point p1, Point p2) {
        return new Distance(p1, p2).getSquaredLength();
    }

    private static DistanceFromPoint getPointToValueDistance(Point point, Value value, ChartPlotData cpd, DisplayData dd, int graphicHeight, int scaleIndex, int chID, MeasurementStatistics mstat) {
        DistanceFromPoint ret = new DistanceFromPoint();

        Point valuePoint = getCoordinates(value, cpd, dd, graphicHeight, scaleIndex, 0, chID, mstat);
        // The trigger marker's y does not depend on the value. It sits at the same fixed row as in
        // transformChannelValueToPixel.
        valuePoint.y = graphicHeight - 1 - TRIGGER_Y_OFFSET;

        ret.timeStamp = value.getTimestamp();
        ret.dx = point.x - valuePoint.x;
        ret.dy = point.y - valuePoint.y;
        ret.squaredDistance = getSquaredDistance(point, valuePoint);
        ret.segment = new ValueSegment(value, value);

        return ret;
    }

    private static DistanceFromPoint getPointLineSegmentDistance(Point point, ValueSegment segment, DisplayedChannel.DrawingMode mode, ChartPlotData cpd, DisplayData dd, int graphicHeight, int scaleIndex, int channelDrawingIndex, int chID, MeasurementStatistics mstat) {
        DistanceFromPoint ret = new DistanceFromPoint();
        try {

            Point p1 = getCoordinates(segment.from, cpd, dd, graphicHeight, scaleIndex, channelDrawingIndex, chID, mstat);
            Point p2 = getCoordinates(segment.to, cpd, dd, graphicHeight, scaleIndex, channelDrawingIndex, chID, mstat);

            Point np;
            if (mode == DisplayedChannel.DrawingMode.HOLD) {
                // In HOLD mode the curve is drawn as a step: a horizontal leg from p1 to (p2.x,
                // p1.y), then a vertical leg up or down to p2. The nearer of the two legs wins.
                Point p0 = new Point(p2.x, p1.y); // create artificial step point (start point y with end point x)

                Point i1;
                try {
                    i1 = getNearestPoint(point, p1, p0);
                } catch (ArithmeticException ae) {
                    // If the projection overflows, the hit is assumed to lie on the horizontal leg
                    // directly above or below the pointer.
                    i1 = new Point(point.x, p1.y);
                }

                Point i2;
                try {
                    i2 = getNearestPoint(point, p0, p2);
                } catch (ArithmeticException ae) {
                    // If the projection overflows, the hit is assumed to lie on the vertical leg
                    // at the pointer's height.
                    i2 = new Point(p2.x, point.y);
                }

                // On a tie the horizontal leg is chosen. Its timestamp comes from the projected
                // pixel. The vertical leg instead reports exactly segment.to's timestamp, which
                // ChannelInfo.getValue() relies on to return the end value.
                if (getSquaredDistance(point, i1) <= getSquaredDistance(point, i2)) {
                    // optimum is hold line from segment p1 to imaginary segment point p0
                    np = i1;
                    ret.timeStamp = convertXPixelToTimestamp(np.x, dd);
                } else {
                    // optimum is transition line from p0 to p2
                    ret.timeStamp = segment.to.getTimestamp();
                    np = i2;
                }
            } else { // only default linear interpolation
                try {
                    np = getNearestPoint(point, p1, p2);
                } catch (ArithmeticException ae) {
                    // If the projection overflows, this uses the same horizontal approximation as
                    // the HOLD fallback.
                    np = new Point(point.x, p1.y);
                }
                ret.timeStamp = convertXPixelToTimestamp(np.x, dd);
            }

            ret.dx = point.x - np.x;
            ret.dy = point.y - np.y;
            ret.squaredDistance = getSquaredDistance(point, np);
            ret.segment = segment;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Method to get Y coordinate of specified channel.
     *
     * @param dValue        the dValue to be drawn
     * @param cpd           chart plot data object
     * @param graphicHeight chart panel height
     * @param ccd           chart channel data object
     * @param mstat         measurement statistics
     * @return Y coordinate of value
     */
    public static int transformChannelValueToPixel(double dValue, ChartPlotData cpd, int graphicHeight, ChartChannelData ccd, MeasurementStatistics mstat) {
        if (ccd.getType() == ChartChannelData.TYPE.ANALOG) {
            VerticalScaleData vsd = ScaleHandler.getVerticalScaleById(cpd, ccd.getScaleId());
            if (vsd.isSpreadCurves()) {
                // In spread-curve mode the y position depends only on the channel's band, so the
                // drawing index is passed as 0.
                return transformValueToPixel(0, ccd.getSourceId(), dValue, cpd, graphicHeight, ccd.getScaleId(), mstat); // for spread curves channel drawing index doesn't play any role in calculation
            } else {
                DoubleRange range = ScaleHandler.getDisplayedVerticalRangeById(cpd, ccd.getScaleId());
                // Same linear mapping as the non-spread branch of transformValueToPixel, but the
                // result is cast to int rather than rounded.
                return (int) (graphicHeight - 1 - (dValue - range.getLowerValue()) * ((graphicHeight - 1) / range.getRangeHeight()));
            }
        } else if (ccd.getType() == ChartChannelData.TYPE.LOGICAL) {
            DoubleRange range = ScaleHandler.getDisplayedVerticalRangeById(cpd, ccd.getScaleId());
            int channelDrawingIndex = getDrawingOrder(cpd, ccd);
            // Logical lanes are stacked: lane k's baseline is at k + (k+1)·0.5 in scale units.
            // Lane 0 spans 0.5..1.5 and lane 1 spans 2.0..3.0, leaving a 0.5 gap between lanes.
            return (int) Math.round(graphicHeight - 1 - convert((double) channelDrawingIndex + ((double) channelDrawingIndex + 1D) * 0.5D + dValue, range, new DoubleRange(0D, graphicHeight -1)));
        } else {
            return graphicHeight - 1 - TRIGGER_Y_OFFSET;
        }
    }

    /**
     * Method to get Y coordinate of channels <code>double</code> val on screen
     *
     * @param channelDrawingIndex    <code>int</code> channel drawing order
     * @param chID                   <code>int</code> channel ID
     * @param dValue                 <code>double</code> value
     * @param cpd                    <code>ChartPlotData</code> chart plot data object
     * @param graphicHeight          <code>int</code> chart panel height
     * @param scaleId                <code>int</code> vertical scale ID
     * @param mstat                  measurement statistics
     * @return <code>int</code> Y coordinate of value
     */
    public static int transformValueToPixel(int channelDrawingIndex, int chID, double dValue, ChartPlotData cpd, int graphicHeight, int scaleId, MeasurementStatistics mstat) {
        if (cpd.getType() == ChartPlotData.TYPE.ANALOG) {
            VerticalScaleData vsd = ScaleHandler.getVerticalScaleById(cpd, scaleId);
            if (vsd.isSpreadCurves()) {
                SpreadCurvesData scd = vsd.getSpreadCurvesData();
                DoubleRange spreadScaleDisplayedRange = scd.getDisplayedRange();
                com.dradara.util.ui.chart.data.ChannelInfo ci = mstat.getChannelInfo(chID);
                double chMin = 0D;
                double chMax = 0D;

                if (ci != null) {
                    Value ciMin = ci.getMin();
                    Value ciMax = ci.getMax();

                    if (ciMin != null && ciMax != null) {
                        chMin = ciMin.getDoubleValue();
                        chMax = ciMax.getDoubleValue();
                    }
                }
                // valuePerPixel expresses one screen pixel in spread-scale units. It is used to
                // inset each curve band by 3 px at both ends.
                double valuePerPixel = spreadScaleDisplayedRange.getRangeHeight() / (graphicHeight - 1);
                DoubleRange fullCurveRange = scd.getCurveRange(chID);
                if (fullCurveRange != null) {
                    // The inner min/max keep the inset band from inverting when the band is
                    // narrower than 6 px.
                    DoubleRange curveRange = new DoubleRange(Math.min(fullCurveRange.getLowerValue() + valuePerPixel * 3, fullCurveRange.getUpperValue()), Math.max(fullCurveRange.getUpperValue() - valuePerPixel * 3, fullCurveRange.getLowerValue()));
                    // The channel's own min..max is stretched over its band. For example, with
                    // band 3..97 and channel min 0, max 10, the value 5 maps to 3 + 0.5·94 = 50. A
                    // flat channel, or one without statistics (both 0), sits on the band's lower
                    // edge.
                    double spreadScaleValue = chMax-chMin == 0.0D ? curveRange.getLowerValue() : curveRange.getLowerValue() + (dValue-chMin) / (chMax-chMin) * curveRange.getRangeHeight();
                    return (int) Math.round(graphicHeight - 1 - ((spreadScaleValue - spreadScaleDisplayedRange.getLowerValue()) * ((graphicHeight - 1) / spreadScaleDisplayedRange.getRangeHeight())));
                } else {
                    return graphicHeight - 1 - ((int) (dValue * 15));
                }

            } else {
                DoubleRange range = ScaleHandler.getDisplayedVerticalRangeById(cpd, scaleId);
                // Lower bound maps to the bottom row (graphicHeight-1) and upper bound to row 0.
                // With height 101 and range 0..10, the value 5 gives 100 - 50 = 50.
                return (int) Math.round(graphicHeight - 1 - (dValue - range.getLowerValue()) * ((graphicHeight - 1) / range.getRangeHeight()));
            }
        } else {
            DoubleRange range = ScaleHandler.getDisplayedVerticalRangeById(cpd, scaleId);
            // Any non-analog plot is mapped with the logical lane layout, offset by
            // channelDrawingIndex.
            return (int) Math.round(graphicHeight - 1 - convert((double) channelDrawingIndex + ((double) channelDrawingIndex + 1D) * 0.5D + dValue, range, new DoubleRange(0D, graphicHeight -1)));
        }
    }

    /**
     * Returns y coordinate value for double value in spread curves chart area
     *
     * @param val    value on the spread curves scale
     * @param scd    spread curves data
     * @param height chart area height
     * @return y-axis pixel
     */
    public static int convertSpreadCurvesValueToYpixel(double val, SpreadCurvesData scd, int height) {
        // Unlike transformValueToPixel, this maps over the full height (not height-1). It is the
        // inverse of convertSpreadCurvesYpixelToValue.
        return (int) (height - ((val - scd.getDisplayedRange().getLowerValue()) / scd.getDisplayedRange().getRangeHeight() * height));
    }

    /**
     * Returns double number value for y pixel position in spread curves chart area
     *
     * @param y      y-axis pixel
     * @param scd    spread curves data
     * @param height chart area height
     * @return double
     */
    public static double convertSpreadCurvesYpixelToValue(int y, SpreadCurvesData scd, int height) {
        // y=0 gives the displayed upper value and y=height gives the lower one.
        return scd.getDisplayedRange().getUpperValue() - (((y * 1D) / height) * scd.getDisplayedRange().getRangeHeight());
    }

    /**
     * returns index for drawing analog & logical channel
     *
     * @param cpd chart plot data object
     * @param ccd chart channel data object
     * @return index of drawing analog & logical channel
     */
    public static int getDrawingOrder(ChartPlotData cpd, ChartChannelData ccd) {
        // Only ANALOG and LOGICAL channels shown as CURVE or TABULAR_AND_CURVE are counted,
        // walking the list from its end. Channels are matched by identity, and one not found gets
        // 0, the same index as the first lane.
        int index = 0;
        // the order in list is in reverse way
        for (int i = cpd.getChannels().size() - 1; i >= 0; i--) {
            ChartChannelData c = cpd.getChannels().get(i);
            switch (c.getDisplayMode()) {
                case CURVE:
                case TABULAR_AND_CURVE:
                    if (c.getType() == ChartChannelData.TYPE.ANALOG || c.getType() == ChartChannelData.TYPE.LOGICAL) {
                        if (ccd == c) {
                            return index;
                        }
                        index++;
                    }
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    public static boolean isDrawnNonTriggerChannel(ChartChannelData ccd) {
        return ccd.getType() != ChartChannelData.TYPE.TRIGGER && (ccd.getDisplayMode() == DisplayedChannel.DisplayMode.CURVE
            || ccd.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE);
    }

    /**
     * Calculation of new y coordinate value
     *
     * @param d         <code>double</code> value in source scala
     * @param fromRange <code>DoubleRange</code> current scala range values
     * @param toRange   <code>DoubleRange</code> new scala range values
     * @return <code>double</code>
     */
    public static double convert(double d, DoubleRange fromRange, DoubleRange toRange) {
        // Linear rescale between ranges. For example, 5 in 0..10 becomes 150 in 100..200. A
        // zero-height fromRange produces Infinity or NaN.
        return toRange.getLowerValue() + ((d - fromRange.getLowerValue()) * toRange.getRangeHeight()) / fromRange.getRangeHeight();

    }

    /**
     * Calculation of timestamp coordinate on screen - inversion of convertTimeStampToXPixel method.
     *
     * @param x  pixel on screen
     * @param dd display data
     * @return timestamp as <code>long</code> value.
     */
    public static long convertXPixelToTimestamp(int x, DisplayData dd) {
        // Inverse of convertTimeStampToXPixel. With from=1000, to=2000 and 500 pixels, x=250 gives
        // 1500. The cast truncates toward zero.
        return (long) (dd.getFrom() + ((1d * x / dd.getPixel()) * (dd.getTo() - dd.getFrom())));
    }

    /**
     * Calculation of x pixel coordinate on screen for timestamp
     *
     * @param ts <code>long</code> timestamp in miliseconds
     * @param dd display data
     * @return x pixel on screen
     */
    public static int convertTimeStampToXPixel(long ts, DisplayData dd) {
        // The width of dd.getPixel() pixels spans from..to. A float scale factor is applied to the
        // offset from getFrom(), so round trips through the two methods can lose a pixel or a few
        // milliseconds.
        float pixelPerMilisec = ((float) dd.getPixel() / (float) (dd.getTo() - dd.getFrom()));
        return (int) ((ts - dd.getFrom()) * pixelPerMilisec);
    }

    /**
     * Null-tolerant minimum: a null argument yields the other one, and on a tie the second
     * argument is returned.
     */
    private static DistanceFromPoint min(DistanceFromPoint i1, DistanceFromPoint i2) {
        if (i1 == null) {
            return i2;
        }
        if (i2 == null) {
            return i1;
        }
        return i1.squaredDistance < i2.squaredDistance ? i1 : i2;
    }

    /**
     * Segment between two values
     */
    static class ValueSegment {

        final Value from;
        final Value to;

        public ValueSegment(Value from, Value to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public String toString() {
            return "Segment{" + "from=" + from.getTimestamp() + "," + from.getDoubleValue() + ", to=" + to.getTimestamp() + "," + to.getDoubleValue() + '}';
        }

    }

    static class DistanceFromPoint {

        float squaredDistance;
        long timeStamp;
        ValueSegment segment;
        int dx;
        int dy;

        /**
         * Get the value of squaredDistance
         *
         * @return the value of squaredDistance
         */
        public float getSquaredDistance() {
            return squaredDistance;
        }

        /**
         * Set the value of squaredDistance
         *
         * @param squaredDistance new value of squaredDistance
         */
        public void setSquaredDistance(float squaredDistance) {
            this.squaredDistance = squaredDistance;
        }

        /**
         * Get the value of timeStamp
         *
         * @return the value of timeStamp
         */
        public long getTimeStamp() {
            return timeStamp;
        }

        /**
         * Set the value of timeStamp
         *
         * @param timeStamp new value of timeStamp
         */
        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * Get the value of segment
         *
         * @return the value of segment
         */
        public ValueSegment getSegment() {
            return segment;
        }

        /**
         * Set the value of segment
         *
         * @param segment new value of segment
         */
        public void setSegment(ValueSegment segment) {
            this.segment = segment;
        }

    }

    static class ChannelInfo extends DistanceFromPoint {

        ChartChannelData chartChannelData;
        ChannelRangeData crd;

        public Value getValue() {
            // The end value is returned only when the hit timestamp equals the end's timestamp
            // exactly. Otherwise the start value is returned. For trigger hits both ends are the
            // same value.
            if (timeStamp == segment.to.getTimestamp()) {
                return segment.to;
            } else {
                return segment.from;
            }
        }

        ChartChannelData getChartChannelData() {
            return chartChannelData;
        }

        @Override
        public String toString() {
            return "ChannelInfo{" + "distanceFromPoint=" + squaredDistance + ", timestamp=" + timeStamp + ", segment=" + segment + ", chartChannelData=" + chartChannelData + '}';
        }

        public ChannelRangeData getCrd() {
            return crd;
        }

    }

    /**
     * Reuses Point as an integer 2-D vector, so differences keep the same int overflow limits as
     * coordinates.
     */
    static class Distance extends Point {

        private Distance(Point p) {
            super(p.x, p.y);
        }

        private Distance(Point p, Point p1) {
            super(p.x - p1.x, p.y - p1.y); //substract vector p1 from vector p
        }

        /**
         * Returns the squared length of the vector, or Integer.MAX_VALUE on overflow
         */
        public int getSquaredLength() {
            // An overflowing vector reads as the largest possible distance, so it ranks farthest
            // instead of throwing.
            int ret = Integer.MAX_VALUE;
            try {
                ret = (Math.addExact(Math.multiplyExact(x, x), Math.multiplyExact(y, y))); // pythagoras theorem
            } catch (java.lang.ArithmeticException e) {
            }
            return ret;
        }

    }

    // Method to return the nearest ChannelRangeData with a value at or left of the pixel
    public static ChannelRangeData getLeftChannelRangeData(DisplayData dd, int chId, int pixel) {
        // Scans left from pixel down to 0 for the first entry holding a value. It returns null if
        // none is found or pixel is negative, and pixel must be below the array length.
        ChannelDisplayData cdd = dd.getData(chId);
        ChannelRangeData leftCRD = null;
        for (int crd_index = pixel; crd_index >= 0; crd_index--) {
            if (cdd.getValues()[crd_index] != null) {
                if (cdd.getValues()[crd_index].getValue() != null) {
                    leftCRD = cdd.getValues()[crd_index];
                    break;
                }
            }
        }
        return leftCRD;
    }

    // Method to return the correct ChanelRangeData on right side of the mouse
    public static ChannelRangeData getRigthValueChecking(ChannelRangeData crd[], int pixel, ChannelRangeData previousLeftCRD, ChannelRangeData nextCrd) {
        // For the mouse right side
        boolean found = false;
        boolean noData = false;
        // Stops at the first entry that holds a value. Only that entry's no-data flag counts.
        for (int crd_index = pixel; crd_index < crd.length && !found; crd_index++) {
            if (crd[crd_index] != null) {
                if (crd[crd_index].getValue() != null) {
                    found = true;
                    noData = crd[crd_index].hasFirstDataNoData();
                }
            }
        }
        // nextCrd is consulted only when nothing to the right inside the array holds a value.
        if (!found && nextCrd != null) {
            if (nextCrd.getValue() != null) {
                found = true;
                noData = nextCrd.hasFirstDataNoData();
            }
        }
        return (found && !noData) ? previousLeftCRD : null;
    }

    /**
     * Convert value to the string - according to value type and text mode as readable user value
     *
     * @param value          value to convert
     * @param textModeResult text mode of the channel
     * @return readable value, "-" for no value
     */
    public static String getValueAsString(Value value, DisplayedChannel.TextMode textModeResult) {
        // A null value gives "-" and an unsupported value type gives "*". A text mode that does
        // not fit the value type falls back to FIX.
        String textValue = "-";
        if (value != null) {
            switch (value.getType()) {
                case BOOLEAN:
                    switch (textModeResult) {
                        case ON_OFF:
                            textValue = ON_OFF.format(value);
                            break;
                        case ONE_NULL:
                            textValue = ONE_NULL.format(value);
                            break;
                        case TRUE_FALSE:
                            textValue = TRUE_FALSE.format(value);
                            break;
                        default:
                            textValue = (FIX).format(value);
                            break;
                    }
                    break;
                case DOUBLE:
                    switch (textModeResult) {
                        case STANDARD:
                            textValue = STANDARD.format(value);
                            break;
                        case FIXPOINT:
                            textValue = (FIX).format(value);
                            break;
                        case ENGINEERING_NOTATION:
                            textValue = (ENGINEER).format(value);
                            break;
                        default:
                            textValue = (FIX).format(value);
                            break;
                    }
                    break;
                case LONG:
                    switch (textModeResult) {
                        case BINARY:
                            textValue = BINARY.format(value);
                            break;
                        case HEXADECIMAL:
                            textValue = HEX.format(value);
                            break;
                        case DECIMAL:
                            textValue = DECIMAL.format(value);
                            break;
                        default:
                            textValue = FIX.format(value);
                            break;
                    }
                    break;
                default:
                    textValue = "*";
                    break;
            }
        }
        return textValue;
    }

    public static ChartChannelData.TYPE getchannelType(ChartPlotData cpd, int chID) {
        for (ChartChannelData ccd : cpd.getChannels()) {
            if (ccd.getSourceId() == chID) {
                return ccd.getType();
            }
        }
        // A channel ID not present in the plot is reported as ANALOG.
        return ChartChannelData.TYPE.ANALOG; // default return analog type
    }

    /**
     * The trigger row offset in pixels, used by transformChannelValueToPixel and
     * getPointToValueDistance.
     */
    private static final int TRIGGER_Y_OFFSET = 3;

    private static final DoubleDataFormat ENGINEER = new DoubleDataFormat(DoubleDataFormat.ENGINEERING_NOTATION);
    private static final DoubleDataFormat STANDARD = new DoubleDataFormat(DoubleDataFormat.STANDARD_FORMAT);
    private static final DoubleDataFormat FIX = new DoubleDataFormat(DoubleDataFormat.FIXPOINT_FORMAT);
    private static final LongDataFormat BINARY = new LongDataFormat(LongDataFormat.BINARY);
    private static final LongDataFormat HEX = new LongDataFormat(LongDataFormat.HEXADECIMAL);
    private static final LongDataFormat DECIMAL = new LongDataFormat(LongDataFormat.DECIMAL);
    private static final BooleanDataFormat TRUE_FALSE = new BooleanDataFormat(BooleanDataFormat.TRUE_FALSE);
    private static final BooleanDataFormat ONE_NULL = new BooleanDataFormat(BooleanDataFormat.ONE_NULL);
    private static final BooleanDataFormat ON_OFF = new BooleanDataFormat(BooleanDataFormat.ON_OFF);
}
