/*
 * Manages one channel-list window for a group of measurement frame windows. Opening or toggling
 * builds the window on demand from the container and the focused frame window, and registers this
 * handler as its window listener. The open and close events then set the channel-list menu item in
 * every frame window. On close, the window's bounds go into a static field and into user- and
 * machine-specific settings, and later reads prefer the static copy. The window field is null
 * whenever no window exists, and toggle, redraw and close all test it.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.handlers.chart.MeasChannelListWindowBuilder;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.Settings;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

public class MeasChannelListWindowHandler implements WindowListener {
    private static final String settingsString = "MeasChannelListWindowPosAndSize";
    private final Settings settings = new Settings("MeasChannelListWindow");
    /**
     * Static, so bounds saved by any handler instance are shared for the life of the JVM and win
     * over the stored setting.
     */
    private static WindowPositionAndSize unsavedWindowPosAndSize;
    private MeasurementContainer mc;
    private MeasChannelListWindow window;
    private List<MeasurementFrameWindow> frameWindows = new ArrayList<>();

    public MeasChannelListWindowHandler(List<MeasurementFrameWindow> windows, MeasurementContainer mc) {
        this.mc = mc;
        // Replaces the initial empty list with the caller's list, so getFrameWindows returns that
        // same list object.
        frameWindows = windows;
    }

    /**
     * Passes false to every frame window's menu item, the same state windowClosed leaves, matching
     * window being null at start.
     */
    public void init()
    {
        for (MeasurementFrameWindow mfw : frameWindows)
        {
            mfw.forceChannelListMenuItem(false);
        }
    }

    public void toggleChannelListWindow() {
        // With no window one is created; otherwise dispose fires windowClosed, which saves the
        // bounds, clears the field and resets the menu items.
        if (window == null) {
            createOrShowChannelListWindow();
        } else {
            window.dispose();
        }
    }

    /**
     * Returns the first frame window that reports focus, or null when none does, and the builder
     * then receives null.
     */
    private MeasurementFrameWindow getFocusedFrameWindow() {
        MeasurementFrameWindow focusWindow = null;
        for (MeasurementFrameWindow mfw : frameWindows)
        {
            if (mfw.isFocused())
            {
                focusWindow = mfw;
                break;
            }
        }
        return focusWindow;
    }

    public void createOrShowChannelListWindow() {
        if (window != null) {
            window.bringToFront();
        } else {
            // Built only once; while the field is set, later calls just bring the existing window
            // to front.
            window = new MeasChannelListWindowBuilder().build(mc, this, getFocusedFrameWindow());
            // Without this registration the open and close callbacks below never run, so the menu
            // items and saved bounds would not update.
            window.addWindowListener(this);
            window.showWindow();
        }
    }

    private void saveWindowPosAndSize() {
        if (window != null) {
            unsavedWindowPosAndSize = new WindowPositionAndSize(window.getX(), window.getY(), window.getWidth(), window.getHeight());
            settings.setUserAndMachineSpecificValue(settingsString, unsavedWindowPosAndSize);
        }
    }

    public WindowPositionAndSize getWindowPosAndSize() {
        // After any close in this JVM the static copy is returned without reading settings; before
        // that the stored setting is used, which may be null.
        return unsavedWindowPosAndSize != null ? unsavedWindowPosAndSize : (WindowPositionAndSize) settings.getUserAndMachineSpecificValue(settingsString, (Object) null);
    }

    public void redraw() {
        if (window != null) {
            window.repaint();
        }
    }
    private void windowClosed() {
        if (window != null) {
            window.dispose();
            // Must run before the field is cleared, because saveWindowPosAndSize does nothing when
            // window is null.
            saveWindowPosAndSize();
            window = null;
            for (MeasurementFrameWindow frameWindow : frameWindows)
            {
                frameWindow.forceChannelListMenuItem(false);
            }
        }

    }

    /**
     * Marks the menu item true in every frame window once the list window is shown.
     */
    private void windowOpened() {

        for (MeasurementFrameWindow frameWindow : frameWindows)
        {
            frameWindow.forceChannelListMenuItem(true);
        }
    }
    @Override
    public void windowOpened(WindowEvent e) {
        windowOpened();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        windowClosed();
    }

    /**
     * The remaining window events are ignored; only opened and closed change any state.
     */
    @Override
    public void windowClosing(WindowEvent e) {

    }

    @Override
    public void windowIconified(WindowEvent e) {

    }

    @Override
    public void windowDeiconified(WindowEvent e) {

    }

    @Override
    public void windowActivated(WindowEvent e) {

    }

    @Override
    public void windowDeactivated(WindowEvent e) {

    }

    public List<MeasurementFrameWindow> getFrameWindows()
    {
        return frameWindows;
    }

}
