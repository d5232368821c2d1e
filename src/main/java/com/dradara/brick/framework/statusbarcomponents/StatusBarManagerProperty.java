package com.dradara.brick.framework.statusbarcomponents;

import com.dradara.brick.framework.statusbarcomponents.handler.ConnectedSystemHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectionStatusHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectionTypeHandler;

/**
 * A property which enables/disables optional status bar elements
 *
 * This class is used to get the necessary configurations into the {@link StatusBarManager}
 */
public class StatusBarManagerProperty {
    private boolean dgHAvailable;
    private boolean deviceSelectionNeeded;

    /**
     * Creates a status bar manager property for the following two aspects:
     * 
     * @param isDGHAvailable whether the DGH status bar element is displayed
     * @param isDeviceSelectionNeeded whether the connection type element needs a device selection
     */
    public StatusBarManagerProperty(boolean isDGHAvailable, boolean isDeviceSelectionNeeded) {
        // There are no setters. The values are read only while the StatusBarManager singleton is
        // built, so they must be set before the first getInstance().
        dgHAvailable = isDGHAvailable;
        deviceSelectionNeeded = isDeviceSelectionNeeded;
    }

    public boolean isDGHAvailable() {
        return dgHAvailable;
    }

    public boolean isIsDeviceSelectionNeeded() {
        return deviceSelectionNeeded;
    }

    /**
     * Creates the connection checker thread.
     */
    public CommunicationCheckerThread createCommunicationCheckerThread(ConnectedSystemHandler cSystem, ConnectionStatusHandler cStatus, ConnectionTypeHandler cType) {
        // StatusBarManager calls this once, from its constructor, and starts the result.
        // Overriding it lets a subclass return its own CommunicationCheckerThread, e.g. with a
        // different handleCollision.
        return new CommunicationCheckerThread(cSystem, cStatus, cType);
    }
}
