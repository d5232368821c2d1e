/*
 * Represents a single error channel as a node under a channel group, with type ERROR_CHANNEL. It
 * passes path and name requests to its ManagedChannel and reports itself as not deletable.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class ErrorChannelSO extends DcuDataSourceSO {

    
    private final ManagedChannel managedChannel;

    public ErrorChannelSO(ManagedChannel managedChannel, ChannelGroup chg, IDataSource ds) {
        // Unlike DcuV3ChannelSO, this node gets its data source as an explicit argument rather
        // than reading it from the managed channel.
        super(chg, ds);
        this.managedChannel = managedChannel;
    }

    
    
    @Override
    public DcuDataSourceSO.Type getType() {
        return DcuDataSourceSO.Type.ERROR_CHANNEL;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return managedChannel;
    }

    @Override
    public String[] getPath() {
        return managedChannel.getPath();
    }

    public String getName() {
        return managedChannel.getName();
    }
    
    /**
     * Always false, so an error channel node cannot be removed through this object.
     */
    public boolean isDeletable()
    {
        return false;
    }


    
    
    
}
