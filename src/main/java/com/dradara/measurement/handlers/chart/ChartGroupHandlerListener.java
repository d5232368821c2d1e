/*
 * Forwards the chart's auto-update toggle to a MeasurementOnlineAction, switching its online state
 * to match.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.ui.display.MeasurementOnlineAction;
import com.dradara.util.ui.chart.ui.IChartGroupHandlerListener;

public class ChartGroupHandlerListener implements IChartGroupHandlerListener {

    private MeasurementOnlineAction onlineAction;

    @Override
    public void changeAutoUpdate(boolean newValue) {
        // Until setOnlineAction supplies an action, toggles are ignored.
        if (onlineAction != null) {
            onlineAction.setOnline(newValue);
        }
    }

    public void setOnlineAction(MeasurementOnlineAction onlineAction) {
        this.onlineAction = onlineAction;
    }

}
