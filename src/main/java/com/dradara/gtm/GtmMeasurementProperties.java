package com.dradara.gtm;

import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.property.KBProperties;

public abstract class GtmMeasurementProperties extends MeasurementProperties {

    /**
     * Writes the string "false" under each key to turn off the channel and connection tabs,
     * saving, the start, stop and save buttons, new data sources, new and deleted channel groups,
     * and last-configuration reuse.
     */
    public static void setUp(KBProperties measurementProperties) {
        // TabView configuration
        measurementProperties.setProperty("mcp.tabview.channels", "false");
        measurementProperties.setProperty("mcp.tabview.connections", "false");
        // Save configuration.
        measurementProperties.setProperty("mcp.config.save", "false");
        // hide START, STOP and SAVE buttons
        measurementProperties.setProperty("display.start.button", "false");
        measurementProperties.setProperty("display.stop.button", "false");
        measurementProperties.setProperty("display.save.button", "false");

        // Disable "New, New from file" actions for Datasource view.
        measurementProperties.setProperty("mcp.ds.properties.new", "false");
        measurementProperties.setProperty("mcp.ds.properties.newfromfile", "false");

        // Disable "New, Delete" actions for ChannelGroup view.
        measurementProperties.setProperty("mcp.create_new_chg_enabled", "false");
        measurementProperties.setProperty("mcp.chg.properties.delete", "false");
        // Disable last configuration.
        measurementProperties.setProperty("lastConfiguration", "false");
    }
}
