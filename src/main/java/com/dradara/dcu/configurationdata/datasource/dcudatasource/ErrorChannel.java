package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

/**
 * Error channel of one DCU node. Its name and path are built from the node number.
 */
public class ErrorChannel extends DSChannel implements IDcuChannel {

    /**
     * Part of the generated name. Node 5 gives "#Error_Channel_On_Node#5".
     */
    private static final String key = "Error_Channel_On_Node";

    IDataSource dataSource;

    Dcu dcu;

    /**
     * Stays -1 until setId assigns one.
     */
    private int id = -1;

    public ErrorChannel(IDataSource dataSource, Dcu dcu) {
        super("#" + key + "#" + dcu.getNodeNumber());
        this.dataSource = dataSource;
        this.dcu = dcu;
    }

    @Override
    public Dcu getDcu() {
        return dcu;
    }

    public void setDescription(String description) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDescription() {
        return this.getName();
    }

    /**
     * The name carries the DCU node number as a suffix.
     */
    @Override
    public String getName() {
        // Rebuilt from the DCU on every call, so it follows the current node number.
        return "#" + key + "#" + dcu.getNodeNumber();
    }

    /**
     * The path to the data in the data source.
     *
     * @return the path to data from the data source.
     */
    @Override
    public String[] getPath() {
        // Example: {"<source>", "#Error_channels", "#Error_Channel_On_Node#5"}. The middle segment
        // must match ErrorChannels.getName().
        return new String[]{this.getDataSource().getName(), "#Error_channels", this.getName()};
    }

    public String[] getOriginalPath() {
        return new String[]{this.getDataSource().getName(), "#Error_channels", this.getOriginalName()};
    }

    @Override
    public IDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(DcuDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Error channels are never offered for manual selection.
     */
    public boolean isManuallySelectable() {
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getChannelType() {
        return 2;
    }
    
    /**
     * Channel type used when the channel is inserted into the data store.
     *
     * @return the channel type for the data store
     */
    public int getChannelTypeForDataStore() {
        // Same value as getChannelType.
        return this.getChannelType();
    }

    public String getUnit() {
        return "";
    }

    /**
     * Returns this same instance, not a copy. Changes through the result affect this channel.
     */
    public IDSChannel cloneIDSChannel() {
        return this;
    }

}
