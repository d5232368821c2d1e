/*
 * Measurement properties for the DBC module: it defines three string keys under the dbcds. prefix
 * and overrides eight MeasurementProperties accessors, each of which throws
 * UnsupportedOperationException when called, so only the constants carry usable values.
 */
package com.dradara.dbc;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.IHelpProvider;
import com.dradara.util.property.ISettings;
import com.dradara.util.property.IWindow;

import java.util.List;
import java.util.TimeZone;

public class DBCMeasurementProperties extends MeasurementProperties {

    /**
     * The keys are fixed strings sharing the dbcds. prefix; any code that stores or reads these
     * settings must use exactly this text, since a changed string would address a different entry.
     */
    public final static String MCP_DBC_CHANNELS_SEARCH_ON_CHANNELS_TAB = "dbcds.allowChannels";
    public final static String MCP_DBC_ALLOW_PROPERTIES = "dbcds.allowProperties";
    public final static String MCP_DBC_ALLOW_MANAGE = "dbcds.allowManage";

    public IWindow createWindow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public IConnectionDescriptor getDefaultConnectionDescriptor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ISettings getSettings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<Class> getDefaultDataSources() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public TimeZone getTimeZone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getProductPath() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getPrefix() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public IHelpProvider getHelpProvider() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
