package com.dradara.util.ui.chart.data;

/**
 * An internal class used to keep information about measurement channel together with its values converted to be
 * suitable for rendering.
 */
class ChannelDataContainer {
    /**
     * Array of calculated channel values per pixel
     */
    ChannelDisplayData cdd;
    /**
     * Type of channel's values
     */
    Value.TYPE type;
}
