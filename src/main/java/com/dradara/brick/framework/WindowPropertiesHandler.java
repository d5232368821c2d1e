/*
 * Restores a panel container's size and location from per-user, per-machine settings when the
 * handler is built, and writes them back when the container closes. Both constructors read the
 * same four keys, falling back to the DEFAULT_ constants, then register this object on the window:
 * the internal frame variant as internal frame listener and as listener for the maximized
 * property, the top-level variant as window listener. The closed callbacks store the current
 * geometry under those same keys, so internal and top-level containers share one saved geometry.
 */
package com.dradara.brick.framework;

import com.dradara.util.Settings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class WindowPropertiesHandler extends WindowAdapter implements PropertyChangeListener,
        InternalFrameListener {
    public static final int DEFAULT_WIDTH = 700;
    public static final int DEFAULT_HEIGHT = 490;
    public static final int DEFAULT_X = 0;
    public static final int DEFAULT_Y = 0;
    protected IPanelContainer panelContainer;
    /**
     * Set only by the internal frame constructor and left null by the top-level one, which also
     * never registers this object as property listener.
     */
    MDIDesktopPane desktop;
    protected Settings settings;

    public WindowPropertiesHandler(MDIDesktopPane desktop, PanelContainerInternalFrame window) {
        this.panelContainer = window;
        this.desktop = desktop;

        // The key strings read here must match those written in the closed callbacks, or a saved
        // geometry is never found again.
        this.settings = new Settings();

        // Set initial size
        int width = settings.getUserAndMachineSpecificValue("Panel container width", DEFAULT_WIDTH);
        int height = settings.getUserAndMachineSpecificValue("Panel container height", DEFAULT_HEIGHT);
        panelContainer.setSize(width, height);

        // Set initial location
        int x = settings.getUserAndMachineSpecificValue("Panel container X", DEFAULT_X);
        int y = settings.getUserAndMachineSpecificValue("Panel container Y", DEFAULT_Y);
        panelContainer.setLocation(x, y);

        window.addInternalFrameListener(this);
        // Only maximized-state changes reach propertyChange, which relies on desktop having been
        // set above.
        window.addPropertyChangeListener(JInternalFrame.IS_MAXIMUM_PROPERTY, this);
    } // WindowPropertiesHandler

    public WindowPropertiesHandler(PanelContainerFrame window) {
        panelContainer = window;

        this.settings = new Settings();

        // Set initial size
        int width = settings.getUserAndMachineSpecificValue("Panel container width", DEFAULT_WIDTH);
        int height = settings.getUserAndMachineSpecificValue("Panel container height", DEFAULT_HEIGHT);
        panelContainer.setSize(width, height);

        // Set initial location
        int x = settings.getUserAndMachineSpecificValue("Panel container X", DEFAULT_X);
        int y = settings.getUserAndMachineSpecificValue("Panel container Y", DEFAULT_Y);
        panelContainer.setLocation(x, y);

        window.addWindowListener(this);
    }

    @Override
    public void windowClosed(WindowEvent event) {
        // Reached through the window listener added by the top-level constructor; the frame is
        // already closed, so the values saved are its final size and location.
        settings.setUserAndMachineSpecificValue("Panel container width", panelContainer
                .getSize().width);
        settings.setUserAndMachineSpecificValue("Panel container height", panelContainer
                .getSize().height);
        settings.setUserAndMachineSpecificValue("Panel container X", panelContainer
                .getLocation().x);
        settings.setUserAndMachineSpecificValue("Panel container Y", panelContainer
                .getLocation().y);
    } // windowClosed()

    @Override
    public void internalFrameClosed(InternalFrameEvent event) {
        // Same four keys as windowClosed, reached through the internal frame listener registered
        // by the desktop constructor.
        settings.setUserAndMachineSpecificValue("Panel container width", panelContainer
                .getSize().width);
        settings.setUserAndMachineSpecificValue("Panel container height", panelContainer
                .getSize().height);
        settings.setUserAndMachineSpecificValue("Panel container X", panelContainer
                .getLocation().x);
        settings.setUserAndMachineSpecificValue("Panel container Y", panelContainer
                .getLocation().y);
    } // internalFrameClosed()

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Runs each time the internal frame is maximized or restored, asking the desktop pane to
        // resize for the frame's new state.
        desktop.resizeDesktop();
    }

    /**
     * InternalFrameListener has no default methods, unlike WindowAdapter for window events, so
     * these empty bodies are required; only the closed event is acted on.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameOpened(InternalFrameEvent e) {
    }

}
