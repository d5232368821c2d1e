package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.util.KBResourceBundle;

/**
 * Visibility of the measured channels in a plot: all shown, none shown or a mix.
 */
public enum ChannelVisibilityMode {

    SELECT_ALL("Select_all"),
    DESELECT_ALL("Deselect_all"),
    DIFFERENT("Different");

    private final String key;

    private ChannelVisibilityMode(String key) {
        this.key = key;
    }

    public String getMlsAttribute() {
        return KBResourceBundle.getBundle(DisplayTabView.DISPLAY_TAB_RESOURCE_BUNDLE).getString(key);
    }
}
