/*
 * Action that turns spread-curves display off for one vertical scale and redraws the chart. It is
 * labelled with the attribute of the DisplayedChannel.VerticalScale entry at that scale's index.
 */
package com.dradara.measurement.actions;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.scales.VerticalScaleContainer;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurvesScale;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NormalCurvesAction extends AbstractAction {

    SpreadCurvesScale scs;
    ChartPlotData cpd;
    ChartGraphic cg;

    public NormalCurvesAction(ChartPlotData pd, SpreadCurvesScale vs, ChartGraphic g) {
        scs = vs;
        cpd = pd;
        cg = g;
        putValue(AbstractAction.NAME, DisplayedChannel.VerticalScale.getByIndex(scs.getVerticalScaleData().getIndex()).getMlsAttribute());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The work is not done directly in actionPerformed; it is submitted as a non-interruptable
        // task to the chart group's draw scheduler.
        cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doMouseWheelZoom", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // The spread flag is cleared before the grids are recalculated, so the calculation
            // treats the scale as a normal one. Then the container on the scale's side is
            // refreshed, any fit-to is stopped and the plot is redrawn.
            scs.getVerticalScaleData().setSpreadCurves(false);
            // A LEFT position selects the left container; any other position selects the right
            // one.
            VerticalScaleContainer vsContainer = scs.getVerticalScaleData().getPosition() == VerticalScaleData.POSITION.LEFT ? cg.getLeftVerticalScaleContainer() : cg.getRightVerticalScaleContainer();
            ScaleHandler.calculateGridsForScale(scs.getVerticalScaleData(), scs.getHeight(), cpd.getType());
            vsContainer.refreshContent();
            cg.getCh().stopFitTo(cg);
            cg.getCh().redraw(cg);
        }));
    }

}
