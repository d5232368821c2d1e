/*
 * Records one vertical scale range change so it can be undone and redone. undo puts the old range
 * back on the scale data and redo applies the new one. Each then submits a non-interruptable task
 * to the chart group's draw scheduler to recalculate that scale's grids.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;

class ScaleAdjustment {

    ChartGraphic cg;
    VerticalScaleData vsd;
    DoubleRange oldRange;
    DoubleRange newRange;

    public ScaleAdjustment(ChartGraphic cg, VerticalScaleData vsd, DoubleRange oldrange, DoubleRange newrange) {
        this.cg = cg;
        this.vsd = vsd;
        this.oldRange = oldrange;
        this.newRange = newrange;
    }

    public void undo() {
        vsd.setDisplayedRange(oldRange);
        cg.getCh().getChartGroup().getDrawScheduler().submit(
                new KBSchedulerTask("ChartHandler.doCalculateGrids",
                        AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE,
                        () -> ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cg.cpd.getType())));
    }

    public void redo() {
        vsd.setDisplayedRange(newRange);
        cg.getCh().getChartGroup().getDrawScheduler().submit(
                new KBSchedulerTask("ChartHandler.doCalculateGrids",
                        AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE,
                        () -> ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cg.cpd.getType())));
    }

    @Override
    public String toString() {
        // Lists the scale index, then the old and new ranges joined by an arrow.
        return vsd.getIndex() + ":  " + oldRange + " -> " + newRange;
    }
}
