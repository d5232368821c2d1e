/*
 * Holds the display setup: a list of MeasurementWindow objects, whether windows are docked or
 * undocked, whether measured channels are visible, plus a default plot and an imported
 * ChartDataContainer. Each nested enum pairs a constant with a lowercase attribute string, turns
 * strings back into constants with getById and resolves a label from the DisplayedChannel resource
 * bundle. The default plot and imported container are transient, so Java serialization keeps only
 * the windows, window mode and visibility flag.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ChartDataContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Main display configuration: measurement windows, window mode and related
 * display settings.
 *
 */
public class DisplayConfiguration implements Serializable {

    public enum WindowMode {

        DOCK("dock"),
        UNDOCK("undock");

        private final String attribute;

        private WindowMode(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            // Uses the attribute string as the lookup key, e.g. DOCK looks up "dock" in the bundle
            // named by DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE.
            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        /**
         * Matches by exact, case-sensitive equality; an unknown string such as "Dock", or null,
         * throws IllegalArgumentException rather than returning null.
         */
        public static WindowMode getById(String attribute) {

            for (WindowMode wm : values()) {
                if (wm.getAttribute().equals(attribute)) {
                    return wm;
                }
            }

            throw new IllegalArgumentException("Invalid window mode: " + attribute);
        }
    }

    public enum VerticalAScrollType {

        ON("on"),
        OFF("off"),
        DIFFERENT("different");

        private final String attribute;

        private VerticalAScrollType(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return this.attribute;
        }

        public String getMlsAttribute() {

            return KBResourceBundle.getBundle(DisplayedChannel.CONFIG_DATA_RESOURCE_BUNDLE).getString(this.attribute);
        }

        public static VerticalAScrollType getById(String attribute) {

            for (VerticalAScrollType pt : values()) {
                if (pt.getAttribute().equals(attribute)) {
                    return pt;
                }
            }

            throw new IllegalArgumentException("Invalid vertical auto scroll type: " + attribute);
        }
    }

    private transient ChartDataContainer importedChartDataContainer;
    private List<MeasurementWindow> windows;
    private WindowMode windowMode;
    /**
     * Channels start visible unless setMeasuredChannelsVisible(false) is called.
     */
    private boolean measuredChannelsVisible = true;
    private transient MeasurementPlot defaultPlot;

    public DisplayConfiguration(WindowMode windowMode) {

        this.windows = new ArrayList<>();
        this.windowMode = windowMode;
    }

    public List<MeasurementWindow> getWindows() {

        return windows;
    }

    public void setWindows(List<MeasurementWindow> windows) {

        // Keeps the given list by reference, so later addWindow and removeWindow calls change the
        // caller's list.
        this.windows = windows;
    }

    public void addWindow(MeasurementWindow window) {

        // Skips a window already in the list, judged by equals, so this method never lists the
        // same window twice.
        if (!this.windows.contains(window)) {
            this.windows.add(window);
        }
    }

    public void removeWindow(MeasurementWindow window) {

        // Removes the first equal entry only; a window not in the list leaves it unchanged.
        this.windows.remove(window);
    }

    public WindowMode getWindowMode() {

        return windowMode;
    }

    public void setWindowMode(WindowMode windowMode) {

        this.windowMode = windowMode;
    }

    public boolean isMeasuredChannelsVisible() {

        return measuredChannelsVisible;
    }

    public void setMeasuredChannelsVisible(boolean measuredChannelsVisible) {

        this.measuredChannelsVisible = measuredChannelsVisible;
    }

    public MeasurementPlot getDefaultPlot() {

        return defaultPlot;
    }

    public void setDefaultPlot(MeasurementPlot defaultPlot) {

        this.defaultPlot = defaultPlot;
    }

    public ChartDataContainer getImportedChartDataContainer() {

        return importedChartDataContainer;
    }

    public void setImportedChartDataContainer(ChartDataContainer importedChartDataContainer) {

        this.importedChartDataContainer = importedChartDataContainer;
    }
}
