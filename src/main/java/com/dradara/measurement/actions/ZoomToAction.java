/*
 * Opens a zoom-to panel for one plot; the action is disabled while the plot's selected vertical
 * scale shows spread curves.
 */
package com.dradara.measurement.actions;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.ZoomToPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ZoomToAction extends AbstractAction {
    private ChartPlotData cpd;
    private ChartHandler ch;
    private ChartGraphic cg;
    public ZoomToAction(ChartPlotData cpd, ChartHandler ch, ChartGraphic cg) {
        this.cpd = cpd;
        this.ch = ch;
        this.cg = cg;
        putValue(AbstractAction.NAME,
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Zoom_to..."));
    }

    @Override
    public boolean isEnabled() {
        return !ScaleHandler.getSelectedVerticalScaleData(cpd).isSpreadCurves();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel's owner is the measurement frame's parent window, and the new panel object is
        // not kept here.
        new ZoomToPanel(ch.getChartGroup().getMeasurementFrameWindow().getParentWindow(), cpd, ch);
    }
}
