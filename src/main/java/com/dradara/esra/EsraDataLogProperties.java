/*
 * Configures the properties for data logging. The constructor writes a fixed table of feature
 * flags into the inherited properties map. Editing opens only when the configuration is
 * configurable and, for most edit rights, only outside log mode. The class also carries an EEC
 * object and a frame-id-to-address map that callers set and read; both stay null until their
 * setters are called.
 */
package com.dradara.esra;

import com.dradara.eec.EEC;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EsraDataLogProperties extends AbstractEsraProperties {

    private EEC eec;
    /**
     * Null until set; the getter returns the stored reference as given.
     */
    private Map<Integer, List<Long>> frameIdToAddressList;
    /**
     * A key name only; setProperties writes no value under it.
     */
    public static final String CONFIG_FILE_FOLDER_ON_BOARD = "dlg.config_file_filder_on_board";

    /**
     * The superclass constructor has already set up the temp directory and settings when the flags
     * are written here.
     */
    public EsraDataLogProperties(boolean configurableMCP, boolean logMode) {
        setProperties(configurableMCP, logMode);
    }

    /**
     * Protected and called from the constructor. An override in a subclass therefore runs before
     * that subclass's own field initializers. Worked case: configurableMCP true and logMode false
     * turn on update, channel tab, save, close button, channel deletion, manage, trigger editing
     * and assignment editing. Setting logMode true switches those off, and turns on the save
     * display button and manual expression channel selection.
     */
    protected void setProperties(boolean configurableMCP, boolean logMode) {
        properties.setProperty("mcp.chg.properties.delete", "false");
        properties.setProperty("mcp.chg.assign_ds", "false");
        properties.setProperty("mcp.ds.properties.new", "false");
        properties.setProperty("mcp.ds.properties.newfromfile", "false");
        properties.setProperty("mcp.ds.properties.update", configurableMCP && !logMode ? "true" : "false");
        properties.setProperty("mcp.ds.properties.delete", "false");
        properties.setProperty("mcp.create_new_chg_enabled", "false");

        properties.setProperty("mcp.channels.allow_channel_selection", "false");

        properties.setProperty("mcp.tabview.channels", configurableMCP && !logMode ? "true" : "false");
        properties.setProperty("mcp.tabview.properties", "true");
        properties.setProperty("mcp.tabview.connections", "false");
        properties.setProperty("mcp.tabview.setup", "true");
        properties.setProperty("mcp.tree", "true");

        properties.setProperty("mcp.config.save", logMode ? "false" : "true");

        // From here on, many flags follow configurableMCP alone, whatever logMode is.
        properties.setProperty(MCP_ADD_TO_PROJECT, configurableMCP ? "true" : "false");
        properties.setProperty("mcp.config.closeButton", logMode ? "false" : "true");

        properties.setProperty("expressionds.resourcepanel.expressionchannels.manually.selectable", logMode ? "true" : "false");
        properties.setProperty("expressionds.create_and_edit_expression", configurableMCP ? "true" : "false");


        properties.setProperty("use.absolute.time", "false");
        properties.setProperty("lastConfiguration", "false");

        properties.setProperty("display.start.button", "false");
        properties.setProperty("display.stop.button", "false");
        properties.setProperty("display.save.button", logMode ? "true" : "false");
        properties.setProperty("display.vertical_auto_scale_hide", "false");
        properties.setProperty("display.not.visible.channels", configurableMCP ? "true" : "false");

        properties.setProperty("dbcds.allowChannels", configurableMCP ? "true" : "false");
        properties.setProperty("dbcds.allowProperties", configurableMCP ? "true" : "false");
        properties.setProperty("dbcds.allowManage", configurableMCP ? "true" : "false");

        properties.setProperty("dcuvds.allowProperties", "false");
        properties.setProperty("dcuvds.allowChannels", "false");

        properties.setProperty("dcuds.allowManage", "false");

        properties.setProperty(MCP_PDS_ALLOW_CHANNELS, configurableMCP ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_CHANNEL_DELETE, configurableMCP && !logMode ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_PROPERTIES, configurableMCP ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_EDIT_VISIBILITY, configurableMCP ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_MANAGE, configurableMCP && !logMode ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_IOS, "true");
        properties.setProperty(MCP_PDS_ALLOW_EVENTS, "true");
        properties.setProperty(MCP_PDS_ALLOW_DLG_TRIGGERS, "true");
        properties.setProperty(MCP_PDS_ALLOW_DLG_TRIGGER_EDIT, configurableMCP && !logMode ? "true" : "false");
        properties.setProperty(MCP_PDS_ALLOW_DLG_SAFE_CAN, configurableMCP ? "true" : "false");
        properties.setProperty(MCP_PDS_SHOW_NON_VISIBLE_CHANNELS, configurableMCP ? "true" : "false");
        properties.setProperty(MCP_PDS_DLG_ASSIGNMENT_EDITABLE, configurableMCP && !logMode ? "true" : "false");
        // Follows logMode alone: extra CAN bus load detection is on in every non-log run,
        // configurable or not.
        properties.setProperty(MCP_PDS_DLG_ADDITIONAL_CANBUSLOAD_DETECTION, !logMode ? "true" : "false");
        properties.setProperty(MCP_PDS_OWN_BOARD_DLG_SUPPORT, "true");

        // Manual selection of IO, application, event and sniffed channels is always off here,
        // while EsraMeasurementProperties always turns it on.
        properties.setProperty(MCP_PDS_IO_CH_MANUALLY_SELECTABLE, "false");
        properties.setProperty(MCP_PDS_APP_CH_MANUALLY_SELECTABLE, "false");
        properties.setProperty(MCP_PDS_EVENT_CH_MANUALLY_SELECTABLE, "false");
        properties.setProperty(MCP_PDS_SNIFFED_CH_MANUALLY_SELECTABLE, "false");
        
        properties.setProperty(MCP_PDS_EXTENDED_NV_SUPPORT, configurableMCP ? "true" : "false");

        properties.setProperty(MCP_ALLOW_IPS, "false");

    }

    @Override
    public List<Class> getDefaultDataSources() {
        // Returns the same single-entry list as the base class, built fresh on each call.
        List<Class> defaultDS = new ArrayList<Class>();
        defaultDS.add(ExpressionDataSource.class);
        return defaultDS;
    }

    public AbstractTCHConnection getTCHConnection() {
        return null;
    }

    public EEC getEEC() {
        return eec;
    }

    public void setEEC(EEC eec) {
        this.eec = eec;
    }

    public Map<Integer, List<Long>> getFrameIdToAddressList() {
        return frameIdToAddressList;
    }

    public void setFrameIdToAddressList(Map<Integer, List<Long>> frameIdToAddressList) {
        this.frameIdToAddressList = frameIdToAddressList;
    }
}
