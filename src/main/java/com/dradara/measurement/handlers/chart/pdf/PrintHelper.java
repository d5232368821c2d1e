/*
 * Renders a chart group's plots into one printable image. Plot heights are rescaled to share the
 * page height, and each plot's left scales, graphic area and right scales are drawn side by side
 * with a black frame. Plots are stacked with a 16-pixel gap, and the horizontal scale goes below
 * the last plot. createImage does all the layout and calls rotate last when the page box is wider
 * than tall; both methods are static and keep no state between calls.
 */
package com.dradara.measurement.handlers.chart.pdf;

import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.ScaleHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

public class PrintHelper {

    public static BufferedImage createImage(MeasurementFrameWindow mfw, int maxWidth, int maxHeight) throws IOException {
        // Vertical space in pixels between stacked plots; it is also subtracted from the height
        // budget below, so changing it changes both the spacing and the plot heights.
        int gap = 16;
        Map<ChartPlot, Integer> plotHeights = new HashMap<>();
        List<ChartPlot> plots = mfw.getChartGroup().getChartPlots();
        int maxNumOfLeftScales = 0;
        int maxNumOfRightScales = 0;
        // Finds the largest count of left and right vertical scales on any plot; the left count
        // later decides the one-pixel shift of the plot area.
        for (ChartPlot plot : plots) {
            if (plot.getChartGraphic().getLeftVerticalScaleContainer().getVerticalScaleDataToComponent().size() > maxNumOfLeftScales) {
                maxNumOfLeftScales = plot.getChartGraphic().getLeftVerticalScaleContainer().getVerticalScaleDataToComponent().size();
            }
            if (plot.getChartGraphic().getRightVerticalScaleContainer().getVerticalScaleDataToComponent().size() > maxNumOfRightScales) {
                maxNumOfRightScales = plot.getChartGraphic().getRightVerticalScaleContainer().getVerticalScaleDataToComponent().size();
            }
        }

        // Scale widths come from the first plot alone and are applied to every plot's layout, so
        // an empty plot list fails here with an index exception.
        int leftScaleWidth = plots.get(0).getChartGraphic().getLeftVerticalScaleWidth();
        int rightScaleWidth = plots.get(0).getChartGraphic().getRightVerticalScaleWidth();
        int borderWidth = mfw.getChartGroup().getLeftAlignment();
        BufferedImage horizontalScale = mfw.getChartGroup().getHorizontalScale().prepareDrawingsForPrint(maxWidth + borderWidth - leftScaleWidth + 1, 0);
        int w, h;
        h = horizontalScale.getHeight();
        w = 0;
        int leftScalesTotalWidth = 0;

        // Height left for plot areas after the gaps and the horizontal scale. Example: maxHeight
        // 600, two plots and a scale image 40 high give 600 - 16 - 40 = 544.
        int netHeight = maxHeight - (plots.size() - 1) * gap - h;
        int sumPlotHeight = 0;
        for (ChartPlot plot : plots) {
            sumPlotHeight += plot.getChartGraphic().getHeight();
        }
        for (ChartPlot plot : plots) {
            // Each plot gets a share of netHeight proportional to its on-screen height, rounded
            // down. Example: screen heights 300 and 100 with netHeight 544 give 408 and 136;
            // rounding can leave the sum a few pixels under netHeight, never over.
            int newHeight = (int) Math.floor(plot.getChartGraphic().getHeight() * 1.0 / sumPlotHeight * netHeight);
            plotHeights.put(plot, newHeight);

            // Grid lines of every vertical scale are recalculated for the new print height before
            // any scale is rendered, so the scales match the rescaled plots.
            for (VerticalScaleData vsd : plot.getPlotData().getVerticalScaleDataList()) {
                ScaleHandler.calculateGridsForScale(vsd, newHeight, plot.getPlotData().getType());
            }
        }

        // Width is set only on the first pass, from the first plot's scale widths, while h adds
        // each plot's print height on top of the horizontal scale height.
        for (ChartPlot plot : plots) {
            if (w == 0) {
                w = leftScaleWidth;
                leftScalesTotalWidth = w;
                w += rightScaleWidth;
            }

            h += plotHeights.get(plot);
        }

        w++;
        // The final image width is always maxWidth, replacing the sum computed above.
        w = maxWidth;

        // Adds the gaps and one extra pixel row; with the example numbers the total is 40 + 544 +
        // 16 + 1 = 601.
        h += (plots.size() - 1) * gap + 1;

        BufferedImage printImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2 = (Graphics2D) printImage.getGraphics();
        g2.setColor(Color.WHITE);
        g2.setBackground(Color.WHITE);
        // White background, so any area not covered by a scale, a plot or the horizontal scale
        // prints white.
        g2.fillRect(0, 0, w, h);
        g2.setStroke(new BasicStroke(1));

        int actY = 0;
        for (ChartPlot plot : plots) {
            int actX = 0;
            //draw available Y scales of chart plot
            List<BufferedImage> leftScales = plot.getChartGraphic().getLeftVerticalScaleContainer().prepareDrawingsForPrint(0, plotHeights.get(plot));
            int scaleX = actX;
            g2.setColor(UIManager.getColor("Panel.background"));
            g2.setBackground(UIManager.getColor("Panel.background"));
            // The left scale strip is first filled with the look-and-feel panel background, so any
            // part not covered by scale images shows that colour instead of white.
            g2.fillRect(scaleX, actY, plot.getChartGraphic().getLeftVerticalScaleWidth(), plotHeights.get(plot));
            for (BufferedImage image : leftScales) {
                g2.drawImage(image, scaleX, actY, null);
                scaleX += image.getWidth();
            }
            actX += plot.getChartGraphic().getLeftVerticalScaleWidth();
            // When any plot has more than one left scale, the plot area is drawn one pixel further
            // left, overlapping the last scale column by one pixel.
            if (maxNumOfLeftScales > 1) {
                actX--;
            }

            //drawing chart plot
            BufferedImage plotImage = plot.getChartGraphic().getGraphicArea().prepareDrawingsForPrint(maxWidth - leftScaleWidth - rightScaleWidth, plotHeights.get(plot));
            // The plot area is rendered at maxWidth minus the first plot's left and right scale
            // widths.
            g2.drawImage(plotImage, actX, actY, null);

            // Right scales begin one pixel after the end of the plot area.
            actX += plotImage.getWidth();
            actX++;

            List<BufferedImage> rightScales = plot.getChartGraphic().getRightVerticalScaleContainer().prepareDrawingsForPrint(0, plotHeights.get(plot));
            scaleX = actX;
            g2.setColor(UIManager.getColor("Panel.background"));
            g2.setBackground(UIManager.getColor("Panel.background"));
            g2.fillRect(scaleX, actY, plot.getChartGraphic().getRightVerticalScaleWidth(), plotHeights.get(plot));
            for (BufferedImage image : rightScales) {
                g2.drawImage(image, scaleX, actY, null);
                scaleX += image.getWidth();
            }
            actX += plot.getChartGraphic().getRightVerticalScaleWidth();

            //draw frame around the chart plot
            g2.setColor(Color.BLACK);
            // Frame position comes from leftScalesTotalWidth, not actX, so it ignores the
            // one-pixel shift for multiple left scales; it runs from one pixel left of the plot
            // area to its last column, over the plot image height.
            int left = leftScalesTotalWidth - 1;
            int right = leftScalesTotalWidth + plotImage.getWidth() - 1;
            int top = actY;
            int bottom = actY + plotImage.getHeight();
            g2.draw(new Rectangle(left, top, right - left, bottom - top));
            g2.setColor(Color.WHITE);

            // The next plot starts below this plot's image height plus the gap.
            actY += plotImage.getHeight() + gap;
        }
        // Removes the gap added after the last plot, so actY is the bottom edge of the last frame
        // and the horizontal scale starts one pixel below it.
        actY -= gap;
        // Starting at leftScalesTotalWidth - borderWidth - 1, the scale image rendered with width
        // maxWidth + borderWidth - leftScaleWidth + 1 ends exactly at the image's right edge,
        // maxWidth.
        g2.drawImage(horizontalScale, leftScalesTotalWidth - borderWidth - 1, actY + 1, null);

        // When the page box is wider than tall, the image built upright is turned a quarter turn;
        // a square box stays unrotated.
        if (maxWidth > maxHeight) {
            printImage = rotate(printImage);
        }
        return printImage;
    }

    /**
     * Returns a new image with width and height swapped, where pixel (i, j) moves to (j, width - 1
     * - i), a quarter turn counterclockwise that makes the original right edge the top. Example:
     * in a 4x2 image, (3, 0) goes to (0, 0) and (0, 0) goes to (0, 3). It copies pixel by pixel
     * with getRGB and setRGB and keeps the source image type.
     */
    private static BufferedImage rotate(BufferedImage img) {
        int width = img.getWidth();
        int height = img.getHeight();
        BufferedImage newImage = new BufferedImage(height, width, img.getType());

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                newImage.setRGB(j, width - 1 - i, img.getRGB(i, j));
            }
        }
        return newImage;
    }
}
