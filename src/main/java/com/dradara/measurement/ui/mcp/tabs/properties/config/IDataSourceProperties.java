package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

/**
 * DataSourceTableModel calls the add and remove methods and updates its own assignment state only
 * when they return true. DataSourceTableHandler implements them.
 */
public interface IDataSourceProperties {
    
    /**
     * Checks if the DataSource ds can be deleted
     * @param ds DataSource to be checked
     * @return true if we can delete it, otherwise false
     */
    boolean pp_isDataSourceDeleteEnabled(IDataSource ds);

    /**
     * Assigns the DataSource to the ChannelGroup
     * @param ds DataSource to be assigned
     * @param chg ChannelGroup, where the DataSource should be assigned to
     * @return true if the assignment was successful, otherwise false
     */
    boolean pp_addDStoCHG(IDataSource ds, ChannelGroup chg);
    
    /**
     * Removes the DataSource assignment from a ChannelGroup
     * @param ds DataSource to remove the assignment from
     * @param chg ChannelGroup, where the DataSource-assignment should be removed
     * @return true if the removal was successful, otherwise false (if there were an error or the user denies the deletion)
     */
    boolean pp_removeCHGfromDS(IDataSource ds, ChannelGroup chg);
}
