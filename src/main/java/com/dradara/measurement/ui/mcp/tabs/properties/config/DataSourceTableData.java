package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.HashSet;
import java.util.Set;

/**
 * DataSource with the ChannelGroups it is assigned to.
 *
 */
public class DataSourceTableData {
    

    /**
     * the data source
     */
    private IDataSource dataSource;
    
    
    /**
     * the list of ChannelGroups for which the DataSource is assigned
     */
    private Set<ChannelGroup> assignedChannelGroups;

    /**
     * constructor
     */
    public DataSourceTableData(){
        // The set starts empty, so contains is false for every group until one is added. Adding a
        // group twice keeps one entry, and removing a group that is absent does nothing.
        assignedChannelGroups = new HashSet<>();
    }
    
    /**
     * Returns the DataSource
     * @return the DataSource
     */
    public IDataSource getDataSource() {
        // This is null until setDataSource is called. The table model's sort and name column call
        // methods on it, so rows need a data source before they are added.
        return dataSource;
    }

    /**
     * Sets the DataSource
     * @param dataSource 
     */
    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    /**
     * adds a new ChannelGroup to the assignedChannelGroups
     * @param chg new ChannelGroup
     */
    public void addChannelGroup (ChannelGroup chg){
        this.assignedChannelGroups.add(chg);
    }
    
    /**
     * removes a ChannelGroup from the assignedChannelGroups
     * @param chg ChannelGroup to be removed
     */
    public void removeChannelGroup (ChannelGroup chg){
        this.assignedChannelGroups.remove(chg);
    }
    
    /**
     * checks whether the DataSourcetableData contains a ChannelGroup
     * @param chg ChannelGroup to be searched for
     * @return true if the DataSourcetableData contains the ChannelGroup, otherwise false
     */
    public boolean contains(ChannelGroup chg){
        return this.assignedChannelGroups.contains(chg);
    }
}
