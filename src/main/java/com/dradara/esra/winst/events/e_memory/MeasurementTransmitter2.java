package com.dradara.esra.winst.events.e_memory;

import com.dradara.util.Transmitter;

/**
 * Passes the display settings of the event memory view on to the open event memory panels.
 */
public class MeasurementTransmitter2 extends Transmitter {

    private static final MeasurementTransmitter2 INSTANCE = new MeasurementTransmitter2();

    private MeasurementTransmitter2() {
    }

    public static MeasurementTransmitter2 getInstance() {
        return INSTANCE;
    }

    /**
     * Shows or hides the details (descriptions) of the events in the open panels.
     */
    public void setDetailView(boolean detailView) {
        for (TimeScale panel : this.<TimeScale, TimeScale>elements(TimeScale.class)) {
            panel.setDetailView(detailView);
        }
    }

    /**
     * Tells the open panels that the event filter changed.
     */
    public void filterChanged() {
        for (TimeScale panel : this.<TimeScale, TimeScale>elements(TimeScale.class)) {
            panel.refreshView();
        }
    }
}
