/*
 * Menu action that fits every channel of one chart plot to that plot through the chart handler,
 * labelled from the display resource bundle.
 */
package com.dradara.measurement.actions;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FitAllChannelToPlotAction extends AbstractAction {
    private ChartHandler ch;
    private ChartGraphic cg;
    public FitAllChannelToPlotAction(ChartHandler ch, ChartGraphic cg) {
        this.ch = ch;
        this.cg = cg;
        putValue(AbstractAction.NAME,
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Fit_to_plot"));
    }
    public void refreshEnabled() {
        // Enabled once the measurement has a last timestamp above zero, or before that when the
        // plot already holds measured and drawn data. The state only changes when a caller invokes
        // refreshEnabled.
        setEnabled(ch.getMeasStat().getLastTS()>0 || ch.plotHasMeasuredAndDrawnData(cg.getChartPlotData()));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ch.fitToPlot(cg);
    }
}
