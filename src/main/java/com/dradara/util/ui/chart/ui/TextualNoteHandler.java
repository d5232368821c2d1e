/*
 * Converts note data into pixel positions within one graphic area and keeps a note's neighbouring
 * samples current. getX maps the timestamp to an x pixel. getY interpolates or picks a value from
 * the pre and post samples and maps it to a y pixel for the note's channel. updateSegment searches
 * the displayed channel data for the samples that bracket the timestamp and stores them in the
 * note. getLabelX and getLabelY add the stored offset and keep the label inside the area.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.ui.chart.data.ChannelDisplayData;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.MeasurementStatistics;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class TextualNoteHandler {
    private AbstractGraphicArea aga;
    private ChartGroupData cgd;
    private ChartPlotData cpd;
    /**
     * Passed to the value-to-pixel conversion in getY.
     */
    MeasurementStatistics mstat;

    /**
     * Upper limit on the number of nearest channels collected for the edit dialog.
     */
    public final static int POPUP_CHANNEL_NUM = 10;

    /**
     * Minimum label size; it is also the size used when the label is kept inside the area.
     */
    public final static int LAB_HEIGHT = 22;
    public final static int LAB_WIDTH = 60;

    public TextualNoteHandler(AbstractGraphicArea aga, ChartGroupData cgd, ChartPlotData cpd, MeasurementStatistics mstati) {
        this.aga = aga;
        this.cgd = cgd;
        this.cpd = cpd;

        this.mstat = mstati;
    }

    /**
     * Returns the first channel whose source id matches, or null when there is none.
     */
    public ChartChannelData getCCD(int channelID) {
        for (ChartChannelData ccd : cpd.getChannels()) {
            if (ccd.getSourceId() == channelID) {
                return ccd;
            }
        }

        return null;
    }

    public int getX(TextualNoteData tnd) {
        return ChartUtil.convertTimeStampToXPixel(tnd.getTs(), cgd.getDisplayData());
    }

    public int getY(TextualNoteData tnd) {
        double v;

        // Linear mode interpolates between the samples. For example, pre (1000, 2.0), post (2000,
        // 4.0) and ts 1500 give (500*4.0 + 500*2.0)/1000 = 3.0. The inequality check rules out
        // division by zero. Other modes step: the post value applies only when ts equals postTs,
        // otherwise the pre value.
        if (getChannel(cpd, tnd.getChannelID()).getDrawingMode() == DisplayedChannel.DrawingMode.LINEAR && tnd.getPostTs() != tnd.getPreTs()) {
            v = ((tnd.getTs() - tnd.getPreTs()) * tnd.getPostValue() + (tnd.getPostTs() - tnd.getTs()) * tnd.getPreValue()) / (tnd.getPostTs() - tnd.getPreTs());
        } else if (tnd.getTs() == tnd.getPostTs()) {
            v = tnd.getPostValue();
        } else {
            v = tnd.getPreValue();
        }

        return ChartUtil.transformChannelValueToPixel(v, cpd, aga.getHeight(), getCCD(tnd.getChannelID()), mstat);
    }

    public void updateSegment(TextualNoteData tnd) {
        // When no segment is found the note keeps its old samples.
        ChartUtil.ValueSegment s = getChannelSegmentAtTimestamp(cgd.getDisplayData(), cpd, tnd.getChannelID(), tnd.getTs());

        if (s != null) {
            tnd.setPreTs(s.from.getTimestamp());
            tnd.setPreValue(s.from.getDoubleValue());
            tnd.setPostTs(s.to.getTimestamp());
            tnd.setPostValue(s.to.getDoubleValue());
        }
    }

    private ChartUtil.ValueSegment getChannelSegmentAtTimestamp(DisplayData dd, ChartPlotData cpd, int channelId, long timeStamp) {
        int x = ChartUtil.convertTimeStampToXPixel(timeStamp, dd);
        ChartChannelData ccd = null;

        for (ChartChannelData c : cpd.getChannels()) {
            if (c.getSourceId() == channelId) {
                ccd = c;
                break;
            }
        }

        if (ccd == null) {
            return null;
        }

        ChannelDisplayData cdd = dd.getData(ccd.getSourceId());

        Value leftValue = null;

        if (cdd.getValues() == null || cdd.getValues().length == 0) {
            return null;
        }

        if (x < 0) { // Az időbélyeg a látható tartomány előtt van: csak a megelőző érték jöhet szóba
            if (cdd.getPreCRD().getValue() != null && cdd.getPreCRD().getValue().getTimestamp() <= timeStamp) {
                leftValue = cdd.getPreCRD().getValue();
            }
        } else {
            // Scans left from x, held inside [0, pixel-1], for the first sample at or before the
            // timestamp. For example, x 850 on an 800 pixel display starts at column 799.
            for (int i = Math.max(0, Math.min(x, dd.getPixel() - 1)); i >= 0 && leftValue == null; i--) {
                if (cdd.getValues()[i].getValue() != null && cdd.getValues()[i].getValue().getTimestamp() <= timeStamp) {
                    leftValue = cdd.getValues()[i].getValue();
                }
            }

            // Falls back to the value before the visible data when no visible column qualifies.
            if (leftValue == null && cdd.getPreCRD().getValue() != null && cdd.getPreCRD().getValue().getTimestamp() <= timeStamp) {
                leftValue = cdd.getPreCRD().getValue();
            }
        }

        if (leftValue == null) {
            return null;
        }

        Value rightValue = null;
        // Scans right from the same clamped column, which is 0 when x is negative, for the first
        // sample at or after the timestamp, then falls back to the next value.
        for (int i = Math.min(Math.max(x, 0), dd.getPixel() - 1); i < dd.getPixel() && rightValue == null; i++) {
            if (cdd.getValues()[i].getValue() != null && cdd.getValues()[i].getValue().getTimestamp() >= timeStamp) {
                rightValue = cdd.getValues()[i].getValue();
            }
        }

        if (rightValue == null && cdd.getNextCRD().getValue() != null && cdd.getNextCRD().getValue().getTimestamp() >= timeStamp) {
            rightValue = cdd.getNextCRD().getValue();
        }

        if (rightValue == null) {
            return null;
        }

        // When a sample's timestamp equals the note's timestamp exactly, both ends can be that one
        // sample. Then preTs equals postTs, and getY takes the post value without interpolating.
        return new ChartUtil.ValueSegment(leftValue, rightValue);
    }

    /**
     * The right edge is clamped first. For example, width 500, pointX 480 and dxLab 10 give 490,
     * and because 490+60 exceeds 500, labX becomes 440. The left clamp runs only when the anchor x
     * is positive, so a label for an anchor at or left of 0 may stay outside the area.
     */
    public int getLabelX(TextualNoteData tnd, int pointX) {
        int maxX = aga.getWidth();
        int labX = pointX + tnd.getDxLab();

        if (labX + LAB_WIDTH > maxX) {
            labX = maxX - LAB_WIDTH;
        }

        if (pointX > 0) {
            if (labX < 0) {
                labX = 0;
            }
        }

        return labX;
    }

    /**
     * Same rule as getLabelX for the vertical axis, using height and LAB_HEIGHT.
     */
    public int getLabelY(TextualNoteData tnd, int pointY) {
        int maxY = aga.getHeight();
        int labY = pointY + tnd.getDyLab();

        if (labY + LAB_HEIGHT > maxY) {
            labY = maxY - LAB_HEIGHT;
        }
        if (pointY > 0) {
            if (labY < 0) {
                labY = 0;
            }
        }

        return labY;
    }

    public ChartChannelData getChannel(ChartPlotData cpd, int channelID) {
        ChartChannelData ccd = null;

        for (ChartChannelData ch : cpd.getChannels()) {
            if (ch.getSourceId() == channelID) {
                ccd = ch;
                break;
            }
        }

        return ccd;
    }


    /**
     * Both the two characters backslash and n and a real newline become <BR>; null becomes an
     * empty string.
     */
    public static String convertNoteTextToMultiline(final String defString) {
        String s;

        if (defString == null) {
            s = "";
        } else {
            s = defString;

            s = s.replace("\\n", "<BR>");
            s = s.replace( "\n", "<BR>");
        }

        return s;
    }


    /**
     * Pixels per unit of time, for example 800 pixels over a displayed range of 4000 gives 0.2.
     */
    public double getRateT() {
        return (double) aga.getWidth() / aga.getCgd().getDisplayedHorizontalRange().getTimeRange();
    }


    /**
     * Formats the timestamp as relative time with the date formatter from the configured
     * properties.
     */
    public String getTimeString(final long ts) {
        return aga.getCh().getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(ts);
    }
}
