/*
 * Wraps one ManagedChannel as a DCU V3 channel node under a channel group. The node takes its data
 * source from the channel itself and passes path and name requests on to it.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class DcuV3ChannelSO extends DcuDataSourceSO {

    private final ManagedChannel managedChannel;

    public DcuV3ChannelSO(ManagedChannel managedChannel, ChannelGroup chg) {
        // The data source for the superclass is read from the managed channel, so a null channel
        // throws a NullPointerException here, before the field is assigned.
        super(chg, managedChannel.getDataSource());
        this.managedChannel = managedChannel;
    }


    @Override
    public DcuDataSourceSO.Type getType() {
        return DcuDataSourceSO.Type.DCUV3_CHANNEL;
    }

    public MeasurementConfigurationData getMeasurementConfigurationData() {
        return null;
    }

    public List<IConnectionDescriptor> getConnections() {
        return null;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return managedChannel;
    }

    @Override
    public String[] getPath() {
        // Path and name both come from the wrapped channel, so this node and its channel report
        // the same location.
        return managedChannel.getPath();
    }

    public String getName() {
        return managedChannel.getName();
    }
    
}
