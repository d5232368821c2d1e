/*
 * Declares what the configuration properties panel calls on its view: reading data sources and
 * property values, changing the configuration's name and description, creating data sources from a
 * file or a handler action, deleting data sources and channel groups, and assigning a source to a
 * group. It also covers the rename and delete permission checks, and handing over the combo button
 * that lists recently loaded files.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.ui.KBComboButton;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IConfigProperties {
    //--------------------------------------------------------------------------
    void pp_newFromFile(ChannelGroup chg, File file);
    void pp_newDataSource(String dsActionString, IDataSourceHandler dsHandler);
    boolean pp_isDataSourceRenameEnabled(MeasurementProperties properties, IDataSource ds);
    void pp_deleteDataSource(IDataSource ds);
    
    String getStringPropertyValue(String property);
    boolean getBooleanPropertyValue(String property);
    
    List<IDataSource> getDataSources();

    boolean pp_updateConfiguration(String name, String description);
    //--------------------------------------------------------------------------
    Map<String, IDataSourceHandler> getAvailableNewDSActions();
    void setNewFromFileActionButton(KBComboButton newButton);
    //--------------------------------------------------------------------------
    boolean pp_isDataSourceDeleteEnabled(IDataSource ds);
    //--------------------------------------------------------------------------
    boolean pp_addDStoCHG(IDataSource ds, ChannelGroup chg);
    //--------------------------------------------------------------------------
    void pp_deleteCHG(ChannelGroup chg);
}
