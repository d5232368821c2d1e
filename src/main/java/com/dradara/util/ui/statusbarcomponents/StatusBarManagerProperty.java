/*
 * Holds the device-selection setting for the status bar and creates the communication checker that
 * StatusBarManager wires to its connection-status handler.
 */
package com.dradara.util.ui.statusbarcomponents;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.statusbarcomponents.handler.ConnectionStatusHandler;

/**
 * Properties of the statusbar; creates the communication state checker
 * for the connection status handler.
 */
public class StatusBarManagerProperty {

    private final boolean isDeviceSelectionNeeded;

    public StatusBarManagerProperty(boolean isDeviceSelectionNeeded) {
        this.isDeviceSelectionNeeded = isDeviceSelectionNeeded;
    }

    public boolean isIsDeviceSelectionNeeded() {
        return isDeviceSelectionNeeded;
    }

    /**
     * Each call returns a new checker whose timer does not run until start is called.
     */
    public CommunicationCheckerThread createCommunicationStateChecker(ConnectionStatusHandler cStatus,
            MeasurementContainer measurementContainer) {
        return new CommunicationCheckerThread(cStatus, measurementContainer);
    }
}
