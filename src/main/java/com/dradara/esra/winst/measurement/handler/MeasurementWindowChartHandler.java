/*
 * Chart handler that passes last-window events to the first MeasurementExitAction registered with
 * the framework. Closing the last window calls terminate, and a closing request calls canExit.
 * Each time a measurement window is shown, the handler also enables the "Close" action.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.measurement.actions.ActionRegistry;
import com.dradara.esra.winst.measurement.actions.MeasurementExitAction;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.IMCChartHandlerListener;
import com.dradara.measurement.handlers.chart.MCChartHandler;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.Vector;

public class MeasurementWindowChartHandler extends MCChartHandler {

    public MeasurementWindowChartHandler() {
        setListener(new IMCChartHandlerListener() {
            @Override
            public void lastWindowClosed() {
                Vector existActions = FrameWork.getInstance().getActions(MeasurementExitAction.class);
                // If no exit action is registered, nothing happens. If there are several, only the
                // first in the vector is used.
                if (existActions != null && !existActions.isEmpty()) {
                    ((MeasurementExitAction) existActions.get(0)).terminate();
                }
            }

            @Override
            public void lastWindowClosing() {
                Vector existActions = FrameWork.getInstance().getActions(MeasurementExitAction.class);
                if (existActions != null && !existActions.isEmpty()) {
                    ((MeasurementExitAction) existActions.get(0)).canExit();
                }
            }
        });
    }

    @Override
    public void showMeasurementWindow(MeasurementContainer mc, MeasurementConfigurationController mcc) {
        super.showMeasurementWindow(mc, mcc);
        // Runs after the superclass has shown the window, so "Close" is enabled only once a window
        // is up.
        ActionRegistry.setActionEnabled("Close", true);
    }
}
