/*
 * Toggles a plot's vertical auto-scroll setting through the chart handler. getState exposes the
 * current value of that setting.
 */
package com.dradara.measurement.actions;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class VerticalAutoScaleAction extends AbstractAction {
    private ChartPlotData cpd;
    private ChartHandler ch;
    private ChartGraphic cg;
    public VerticalAutoScaleAction(ChartPlotData cpd, ChartHandler ch, ChartGraphic cg) {
        this.cpd = cpd;
        this.ch = ch;
        this.cg = cg;
        putValue(AbstractAction.NAME,
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Vertical_auto_scale"));
    }
    
    public boolean getState() {
        return cpd.isAutoVerticalScroll();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The inverse of the current flag is passed, so each invocation flips it. The change goes
        // through the chart handler rather than being set on the plot data directly.
        ch.changeVASonPlot(cpd, !cpd.isAutoVerticalScroll(), cg);
    }
}
