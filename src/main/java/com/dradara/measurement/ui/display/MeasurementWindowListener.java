/*
 * Window listener for a measurement frame that passes activation and close requests to the chart
 * handler of the measurement's controller. Both methods reach the frame's MeasurementFrameWindow
 * the same way: component 0 of the window cast to a root pane, then its content pane, then that
 * pane's component 0. They therefore depend on that exact component layout.
 */
package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBScheduler;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JRootPane;

public class MeasurementWindowListener extends WindowAdapter {

    private MeasurementContainer mc;

    public MeasurementWindowListener(MeasurementContainer mc) {
        this.mc = mc;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        mc.getProperties().getMcc().getMcChartHandler().activateWindow(mc, ((MeasurementFrameWindow) (((JRootPane) ((Window) e.getComponent()).getComponent(0)).getContentPane()).getComponent(0)).getChartGroup());
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Close requests are ignored while a checker built for STARTING passes. Otherwise the
        // close check is queued on the chart group's draw scheduler to run on Swing.
        if (!new MeasurementRunChecker(MeasurementRunChecker.STATE.STARTING).check()) {
            ChartGroup cg = ((MeasurementFrameWindow) ((JRootPane) ((Window) e.getComponent()).getComponent(0)).getContentPane().getComponent(0)).getChartGroup();
            // If the chart group or its draw scheduler is null, nothing is done with the close
            // request.
            if (cg != null) {
                KBScheduler scheduler = cg.getDrawScheduler();
                if (scheduler != null) {
                    scheduler.executeOnSwing(() -> mc.getProperties().getMcc().getMcChartHandler().checkAndCloseMeasurement(mc, ((MeasurementFrameWindow) ((JRootPane) ((Window) e.getComponent()).getComponent(0)).getContentPane().getComponent(0))
                    ));

                }
            }
        }
    }

}
