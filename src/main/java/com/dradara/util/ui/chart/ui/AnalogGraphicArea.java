/*
 * Concrete graphic area that adds nothing to AbstractGraphicArea: its constructor passes every
 * argument through, so all drawing and tooltip behaviour is inherited.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

public class AnalogGraphicArea extends AbstractGraphicArea {
    public AnalogGraphicArea(ChartGroupData cgd, ChartPlotData cpd, GridDrawer gridDrawer, ChartGraphic cg, ChartHandler ch) {
        super(cgd, cpd, gridDrawer, cg, ch);
    }
}
