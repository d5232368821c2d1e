/*
 * Turns rectangle selections and mouse wheel steps into new horizontal and vertical ranges using
 * CalcHelper, then hands them to the ChartHandler. Only the group's horizontal ranges and the
 * graphic area size feed the calculation; the plot data is passed on for wheel zoom and not used
 * for rectangle zoom.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

/**
 * default zoom handler
 */
public class DefaultManualZoomHandler implements IManualZoomHandler {

    @Override
    public void zoom(int x, int y, int width, int height, int graphicAreaWidth, int graphicAreaHeight, ChartGroupData cgd, ChartPlotData cpd,
            ChartHandler ch, ChartGraphic cg) {
        RangeContainer rangeContainer = CalcHelper.calculateZoom(cgd.getDisplayedHorizontalRange(), graphicAreaWidth, graphicAreaHeight, x, y, width,
                height);
        ch.doManualZoom(cg, cgd.getDisplayedHorizontalRange(), rangeContainer.getHorizontalRange(), rangeContainer.getVerticalRange());
    }

    @Override
    public void mouseWheelZoom(int x, int y, int notches, boolean isCtrlDown, boolean isAltDown, int graphicAreaWidth, int graphicAreaHeight,
            ChartGroupData cgd, ChartPlotData cpd, ChartHandler ch, ChartGraphic cg) {

        RangeContainer rangeContainer = CalcHelper.calculateMouseWheelZoom(cgd.getWholeHorizontalRange(), cgd.getDisplayedHorizontalRange(),
                graphicAreaWidth, graphicAreaHeight, x, y, notches, isCtrlDown, isAltDown);

        // The last argument is true only when neither Ctrl nor Alt is held.
        ch.doMouseWheelZoom(cg, cgd, cpd, rangeContainer.getHorizontalRange(), rangeContainer.getVerticalRange(), !isAltDown && !isCtrlDown);
    }
}
