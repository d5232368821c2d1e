/*
 * Action that switches one analog vertical scale to spread-curves display and redraws the chart.
 * The work is submitted as a non-interruptable task to the chart group's draw scheduler. On the
 * scale's data it creates spread data if none exists, sets the spread flag and initializes the
 * curves from the drawn non-trigger channels. It then refreshes the side container, recalculates
 * grids, adjusts scroll bars, stops any fit-to and redraws.
 */
package com.dradara.measurement.actions;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.SpreadCurvesData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.scales.AnalogVerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScaleContainer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SpreadCurvesAction extends AbstractAction {

    AnalogVerticalScale avs;
    ChartPlotData cpd;
    ChartGraphic cg;

    public SpreadCurvesAction(ChartPlotData pd, AnalogVerticalScale vs, ChartGraphic g) {
        avs = vs;
        cpd = pd;
        cg = g;
        putValue(AbstractAction.NAME, DisplayedChannel.VerticalScale.getByIndex(avs.getVerticalScaleData().getIndex()).getMlsAttribute());
    }

    /**
     * The label is re-read from the scale's current index. The action is enabled only when more
     * than one drawn non-trigger channel sits on the scale and spreading is not already on; for
     * example, two such channels enable it and one does not.
     */
    public void refreshEnabled() {
        putValue(AbstractAction.NAME, DisplayedChannel.VerticalScale.getByIndex(avs.getVerticalScaleData().getIndex()).getMlsAttribute());
        setEnabled(ScaleHandler.getDrawnNonTriggerChannelsOnScale(cpd, avs.getVerticalScaleData()).size() > 1 && !avs.getVerticalScaleData().isSpreadCurves());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        cg.getCh().getChartGroup().getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doMouseWheelZoom", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            VerticalScaleData avsVSD = avs.getVerticalScaleData();
            SpreadCurvesData scd = avsVSD.getSpreadCurvesData();
            // Spread data is created on first use and stored on the scale data, so later runs
            // reuse the same object.
            if (scd == null) {
                scd = new SpreadCurvesData(avsVSD);
                avsVSD.setSpreadCurvesData(scd);
            }
            avsVSD.setSpreadCurves(true);
            
            // The curves are re-initialized from the channels drawn at this moment, each time the
            // action runs.
            scd.initCurves(ScaleHandler.getDrawnNonTriggerChannelsOnScale(cpd, avsVSD));
            VerticalScaleContainer vsContainer = avsVSD.getPosition() == VerticalScaleData.POSITION.LEFT ?
                    cg.getLeftVerticalScaleContainer() : cg.getRightVerticalScaleContainer();
            // Unlike the normal-curves action, the container is refreshed before the grids are
            // recalculated. The vertical scroll bars are adjusted before the fit-to is stopped and
            // the chart is redrawn.
            vsContainer.refreshContent();
            ScaleHandler.calculateGridsForScale(avsVSD, avs.getHeight(), cpd.getType());
            cg.getCh().adjustVerticalScrollBars(true);
            cg.getCh().stopFitTo(cg);
            cg.getCh().redraw(cg);
        }));
    }
}
