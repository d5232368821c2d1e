package com.dradara.util.ui.chart.ui.scales.spreadcurves;

/**
 * The margin below the lowest or above the highest spread curve of a scale. It belongs to no
 * channel and is never drawn as a curve.
 */
public class SpreadCurveEmptyArea extends SpreadCurveArea {

    public SpreadCurveEmptyArea(int idx) {
        super(idx);
    }
}
