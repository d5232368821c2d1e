/*
 * Stacks up to four plots above a time scale and builds them into one PDF template. The
 * constructor stores the target size and resets the plot defaults, then lays everything out once.
 * Layout first widens the label column to the longest channel label. It then creates an analog or
 * channel-group plot for each of the last four display properties and assigns each plot a height
 * and a vertical offset. createTemplate later draws the time scale and every plot, placing each at
 * its computed offset. The plots read label and plot positions back through the getters.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.util.Vector;

class MultiPlotLayout implements Sizable {

    private final int plotCount = 4;
    private final float zeroOffset = 0f;
    public float labelWidth = 40f;
    /**
     * Starts from the default 40-point label width. layoutPlots recomputes it once labels have
     * been measured.
     */
    private float plotLeft = zeroOffset + labelWidth;
    private final float plotWidth = 35f;
    private float plotRight = plotLeft + plotWidth;
    private final float margin = 5f;
    private final float spacing = 5f;
    private DisplayWindowTransmitter visualization;
    private PrintingUserProperties pup;
    private BaseFont baseFont;
    private float footerHeight;
    private PrintTimeScale timeAxis = null;
    /**
     * Fixed at four slots. Slots stay null when the window has fewer display properties, and
     * plotYs holds the vertical offset for the matching slot.
     */
    private AbstractPrintPlot[] plots = new AbstractPrintPlot[plotCount];
    private float[] plotYs = new float[plotCount];

    private float width = 0;
    private float height = 0;

    public MultiPlotLayout(DisplayWindowTransmitter transmitter, PrintingUserProperties pup, BaseFont baseFont,
            float pageFooterHeight, float defaultHorizontalSize, float defaultVerticalSize) {
        visualization = transmitter;
        this.pup = pup;
        this.baseFont = baseFont;
        footerHeight = pageFooterHeight;
        width = defaultHorizontalSize;
        height = defaultVerticalSize;
        // Defaults are reset before layout, so plots created in layoutPlots do not pick up values
        // left over from an earlier layout. width and height are assigned first because layout
        // reads them.
        AbstractPrintPlot.resetDefaults();
        layoutPlots();
    }

    @Override
    public void setWidth(float size) {
        width = size;
    }

    @Override
    public void setHeight(float size) {
        height = size;
    }

    public String channelLabel(DisplayableChannel dch) {
        String postFix = "";
        // postFix is empty, so the label is always the alias followed by one space.
        return dch.getAlias() + ((postFix.length() != 0) ? " (" + postFix + " ms)" : " ");
    }

    private void layoutPlots() {
        DisplayWindowProperties prop = visualization.getProperties();
        timeAxis = new PrintTimeScale(this, prop);
        timeAxis.setHeight(timeAxis.getScaleX());
        timeAxis.setWidth(width);
        Vector dispPropVector = prop.getDisplayProperties();
        // Reserved space starts at the time scale's height less the margin, because the first plot
        // starts there and overlaps the scale by the margin.
        float reservedVerticalSpace = timeAxis.getScaleX() - margin;
        float totalWeights = 0f;
        // widen the label area to fit the longest channel label
        for (int i = 0; i < dispPropVector.size() && i < plots.length; i++) {
            DisplayProperties dp = (DisplayProperties) dispPropVector.get(dispPropVector.size() - 1 - i);
            Vector channelVector = dp.getChannels();
            for (int j = channelVector.size() - 1; j >= 0; j--) {
                DisplayableChannel dch = (DisplayableChannel) channelVector.get(j);
                String aliasName = channelLabel(dch);
                // Each label is measured at 5.5 points and padded by three footer heights.
                // labelWidth only ever grows, starting from its current value.
                float stringWith = baseFont.getWidthPoint(aliasName, 5.5f) + footerHeight * 3;
                if (stringWith > labelWidth) {
                    labelWidth = stringWith;
                }
            }
        }
        plotLeft = zeroOffset + labelWidth;
        plotRight = plotLeft + plotWidth;

        // first pass: create plots, preparations
        for (int i = 0; i < dispPropVector.size() && i < plots.length; i++) {
            // Display properties are taken from the end, so plots[0] holds the last one. Each plot
            // still receives its original index.
            DisplayProperties dp = (DisplayProperties) dispPropVector.get(dispPropVector.size() - 1 - i);
            if (dp.isAnalog()) {
                plots[i] = new StandardPlotTemplate(this, pup, prop, dp, dispPropVector.size() - 1 - i);
            } else {
                plots[i] = new ChannelPlotGroup(this, pup, prop, dp, dispPropVector.size() - 1 - i);
            }
            reservedVerticalSpace += plots[i].getScaleX();
            // getScaleX acts as a plot's fixed share of the height and getScaleY as its weight for
            // the leftover. Example: height 500, time scale 30 and margin 5 reserve 25. Two plots
            // with fixed share 50 and weights 1 and 3 bring the reserve to 125, so 375 / 4 = 93.75
            // is given per unit of weight.
            totalWeights += plots[i].getScaleY();
            plots[i].setWidth(width);
        }
        float plotVerticalSizeOverTheMinimum;
        if (totalWeights != 0) {
            plotVerticalSizeOverTheMinimum = (height - reservedVerticalSpace) / totalWeights;
        } else {
            plotVerticalSizeOverTheMinimum = 0f;
        }
        float plotVerticalPosition = timeAxis.getScaleX() - margin;
        // True when every created plot is a ChannelPlotGroup. That case ignores weights and splits
        // the height in proportion to each plot's fixed share.
        boolean onlyLogical = true;
        float sizeOfLogicalPlots = 0;
        for (int i = 0; i < plots.length; i++) {
            if (plots[i] != null) {
                if (!(plots[i] instanceof ChannelPlotGroup)) {
                    onlyLogical = false;
                }
                sizeOfLogicalPlots += plots[i].getScaleX();
            }
        }

        // second pass: layout plots
        for (int i = 0; i < plots.length; i++) {
            if (plots[i] != null) {
                float calculatedPlotSize = 0f;
                if (onlyLogical) {
                    // Example: height 500 and time scale 30 leave 470. Plots with shares 20 and 60
                    // get 470 / 80 × 20 = 117.5 and 352.5, and that size also becomes the group's
                    // channel spacing.
                    calculatedPlotSize = (height - timeAxis.getScaleX()) / sizeOfLogicalPlots * plots[i].getScaleX();
                    ((ChannelPlotGroup) plots[i]).setChannelSpacing(calculatedPlotSize);
                } else {
                    calculatedPlotSize = plots[i].getScaleX() + plotVerticalSizeOverTheMinimum * plots[i].getScaleY();
                }
                plots[i].setHeight(calculatedPlotSize);
                // Plots stack upward from just below the top of the time scale. Continuing the
                // weighted example, the offsets are 25 and 168.75, and the top reaches 500.
                plotYs[i] = plotVerticalPosition;
                plotVerticalPosition += calculatedPlotSize;
            }
        }
    }

    PdfTemplate createTemplate(PdfContentByte cb, BaseFont bf) {
        // The time scale sits at the template origin. Each plot template is translated up by its
        // plotYs offset.
        PdfTemplate multiPlot = cb.createTemplate(width, height);
        PdfTemplate ts = timeAxis.drawTimeScale(cb, bf);
        multiPlot.addTemplate(ts, 1, 0, 0, 1, 0, 0);
        // single plot regions
        for (int i = 0; i < plots.length; i++) {
            if (plots[i] != null) {
                PdfTemplate singlePlot = plots[i].drawPlot(cb, bf);
                multiPlot.addTemplate(singlePlot, 1, 0, 0, 1, 0, plotYs[i]);
            }
        }
        return multiPlot;
    }

    public float getLeftOffset() {
        return zeroOffset;
    }

    public float getPlotLeft() {
        return plotLeft;
    }

    public float getPlotRight() {
        return plotRight;
    }

    public float getLabelWidth() {
        return labelWidth;
    }

    /**
     * Only labelWidth changes here. plotLeft and plotRight keep the values computed during layout.
     */
    public void setLabelWidth(float value) {
        labelWidth = value;
    }

    public float getPlotWidth() {
        return this.plotWidth;
    }

    public float getAvailableWidth() {
        // Example: width 500 with a 40-point label column gives 500 - 40 - 35 - 5 = 420. The
        // result never goes below 0.
        return Math.max(0, width - plotLeft - plotWidth - margin);
    }

    public float getMargin() {
        return margin;
    }

    public PrintTimeScale getTimeAxis() {
        return timeAxis;
    }
}
