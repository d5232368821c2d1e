/*
 * Draws sample markers on a chart image in the style set by the channel's drawing option: an X, a
 * filled circle or an empty circle centred on the point. Each marker reaches 5 px out from its
 * centre and circles are 10 px across. Trigger samples also get a 15 px vertical stem rising from
 * the point, with the marker drawn at the stem's top.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;

import java.awt.Graphics;

public class SampleDrawer implements ISampleDrawer {

    public static final int TRIGGER_LINE_HEIGHT = 15;
    public static final int MEASURED_POINT_SIZE = 5;
    public static final int MEASURED_CIRCLE_SIZE = 10;

    @Override
    public void drawTriggerSample(Graphics imageGraphics, ChartChannelData ccd, int x, int y, ChannelRangeData crd) {

        // Screen y grows downward, so y1 lies above the point; y of 100 gives y1 of 85.
        int y1 = y - TRIGGER_LINE_HEIGHT;

        imageGraphics.setColor(ccd.getColor());

        switch (ccd.getDrawingOption()) {
            case NONE:
                imageGraphics.drawLine(x, y, x, y1);
                // Without a marker the stem gets a horizontal cap from x-4 to x+4.
                imageGraphics.drawLine(x - MEASURED_POINT_SIZE + 1, y1, x + MEASURED_POINT_SIZE - 1, y1);
                break;
            case X:
                imageGraphics.drawLine(x, y, x, y1);
                imageGraphics.drawLine(x - MEASURED_POINT_SIZE, y1 - MEASURED_POINT_SIZE, x + MEASURED_POINT_SIZE, y1 + MEASURED_POINT_SIZE);
                imageGraphics.drawLine(x + MEASURED_POINT_SIZE, y1 - MEASURED_POINT_SIZE, x - MEASURED_POINT_SIZE, y1 + MEASURED_POINT_SIZE);
                break;
            case FULL_CIRCLE:
                imageGraphics.drawLine(x, y, x, y1);
                // A 10 px box starting 5 px left of and above (x,y1) centres the circle on the
                // stem's top.
                imageGraphics.fillOval(x - MEASURED_POINT_SIZE, y1 - MEASURED_POINT_SIZE, MEASURED_CIRCLE_SIZE, MEASURED_CIRCLE_SIZE);
                break;
            case EMPTY_CIRCLE:
                // The stem stops at y1+5, the circle's lower edge, so it does not run inside the
                // outline; with y of 100 it spans 100 to 90 and the circle 80 to 90.
                imageGraphics.drawLine(x, y, x, y1 + MEASURED_POINT_SIZE);
                imageGraphics.drawOval(x - MEASURED_POINT_SIZE, y1 - MEASURED_POINT_SIZE, MEASURED_CIRCLE_SIZE, MEASURED_CIRCLE_SIZE);
                break;
            default:
        }
    }

    /**
     * Sets no colour, so the caller's current colour is used; NONE and any other option draw
     * nothing.
     */
    public void drawSample(ChartChannelData ccd, Graphics imageGraphics, int x, int y) {
        switch (ccd.getDrawingOption()) {
            case X:
                imageGraphics.drawLine(x - MEASURED_POINT_SIZE, y - MEASURED_POINT_SIZE, x + MEASURED_POINT_SIZE, y + MEASURED_POINT_SIZE);
                imageGraphics.drawLine(x + MEASURED_POINT_SIZE, y - MEASURED_POINT_SIZE, x - MEASURED_POINT_SIZE, y + MEASURED_POINT_SIZE);
                break;
            case FULL_CIRCLE:
                imageGraphics.fillOval(x - MEASURED_POINT_SIZE, y - MEASURED_POINT_SIZE, MEASURED_CIRCLE_SIZE, MEASURED_CIRCLE_SIZE);
                break;
            case EMPTY_CIRCLE:
                imageGraphics.drawOval(x - MEASURED_POINT_SIZE, y - MEASURED_POINT_SIZE, MEASURED_CIRCLE_SIZE, MEASURED_CIRCLE_SIZE);
                break;
            default:
        }
    }
}
