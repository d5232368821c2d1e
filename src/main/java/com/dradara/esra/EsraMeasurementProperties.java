/*
 * Configures the properties for full measurement by writing the feature flags in the constructor.
 * The configurable switch turns the creating, updating and deleting of configuration items on or
 * off. The start, stop and save display buttons, the channel views and config saving stay enabled
 * either way. The data-logging flags are always off here: trigger editing, safe CAN, own-board
 * support and assignment editing. Manual channel selection and IPs are always on.
 */
package com.dradara.esra;

import java.util.TimeZone;

public class EsraMeasurementProperties extends AbstractEsraProperties {

    /**
     * With configurable false, assigning and creating data sources stay allowed, while creating
     * from file, updating, deleting, group deletion, new groups and digest checking are turned
     * off.
     */
    public EsraMeasurementProperties(boolean configurable) {


        properties.setProperty("mcp.chg.properties.delete", configurable ? "true" : "false");
        properties.setProperty("mcp.chg.assign_ds", "true");
        properties.setProperty("mcp.ds.properties.new", "true");
        properties.setProperty("mcp.ds.properties.newfromfile", configurable ? "true" : "false");
        properties.setProperty("mcp.ds.properties.update", configurable ? "true" : "false");
        properties.setProperty("mcp.ds.properties.delete", configurable ? "true" : "false");
        properties.setProperty("mcp.create_new_chg_enabled", configurable ? "true" : "false");

        properties.setProperty("mcp.channels.allow_channel_selection", "true");

        properties.setProperty("mcp.tabview.channels", "true");
        properties.setProperty("mcp.tabview.properties", "true");
        properties.setProperty("mcp.tabview.connections", "true");
        properties.setProperty("mcp.tabview.setup", "true");
        properties.setProperty("mcp.tree", "true");

        properties.setProperty("mcp.config.save", "true");

        properties.setProperty(MCP_ADD_TO_PROJECT, configurable ? "true" : "false");
        properties.setProperty("mcp.config.closeButton", "false");


        properties.setProperty("use.absolute.time", "false");
        // Last-configuration is on here, where EsraDataLogProperties sets it off.
        properties.setProperty("lastConfiguration", "true");
        // Digest checking is written only by this class among the ones shown, and only when
        // configurable.
        properties.setProperty("digestChecking",configurable ? "true" : "false");

        properties.setProperty("display.start.button", "true");
        properties.setProperty("display.stop.button", "true");
        properties.setProperty("display.save.button", "true");
        properties.setProperty("display.vertical_auto_scale_hide", "false");
        properties.setProperty("display.not.visible.channels", "true");

        properties.setProperty("dbcds.allowChannels", configurable ? "true" : "false");
        properties.setProperty("dbcds.allowProperties", configurable ? "true" : "false");
        properties.setProperty("dbcds.allowManage", configurable ? "true" : "false");

        properties.setProperty("dcuvds.allowProperties", configurable ? "true" : "false");
        properties.setProperty("dcuvds.allowChannels", configurable ? "true" : "false");

        properties.setProperty("dcuds.allowManage", configurable ? "true" : "false");
        properties.setProperty("dcuds.allowChannelDeletion", configurable ? "true" : "false");

        properties.setProperty("expressionds.resourcepanel.expressionchannels.manually.selectable", "true");
        properties.setProperty("expressionds.create_and_edit_expression", configurable ? "true" : "false");

        properties.setProperty(MCP_PDS_ALLOW_CHANNELS, configurable ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_CHANNEL_DELETE, configurable ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_PROPERTIES, configurable ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_EDIT_VISIBILITY, configurable ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_MANAGE, configurable ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_IOS, "true");
        properties.setProperty(MCP_PDS_ALLOW_EVENTS, "true");
        properties.setProperty(MCP_PDS_ALLOW_DLG_TRIGGERS, "false");
        properties.setProperty(MCP_PDS_ALLOW_DLG_TRIGGER_EDIT, "false");
        properties.setProperty(MCP_PDS_ALLOW_DLG_SAFE_CAN, "false");
        properties.setProperty(MCP_PDS_SHOW_NON_VISIBLE_CHANNELS, "true");
        properties.setProperty(MCP_PDS_DLG_ASSIGNMENT_EDITABLE, "false");
        // Here the extra CAN bus load detection follows configurable; in EsraDataLogProperties it
        // follows log mode instead.
        properties.setProperty(MCP_PDS_DLG_ADDITIONAL_CANBUSLOAD_DETECTION, configurable ? "true" : "false");
        properties.setProperty(MCP_PDS_OWN_BOARD_DLG_SUPPORT, "false");

        properties.setProperty(MCP_PDS_IO_CH_MANUALLY_SELECTABLE, "true");
        properties.setProperty(MCP_PDS_APP_CH_MANUALLY_SELECTABLE, "true");
        properties.setProperty(MCP_PDS_EVENT_CH_MANUALLY_SELECTABLE, "true");
        properties.setProperty(MCP_PDS_SNIFFED_CH_MANUALLY_SELECTABLE, "true");
        properties.setProperty(MCP_PDS_EXTENDED_NV_SUPPORT, "true");

        properties.setProperty(MCP_ALLOW_IPS, "true");

    }

    @Override
    public TimeZone getTimeZone() {
        // Delegates unchanged, so the result is the JVM default zone.
        return super.getTimeZone();
    }
}
