/*
 * Selected-object node wrapping one managed channel. The data source handed to the base class, the
 * path and the name all come from the wrapped channel, so it must not be null at construction.
 * Configuration data and connections return null.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class DcuTchChannelSO extends DcuDataSourceSO {

    /**
     * Fixed at construction; getManagedChannel returns this same instance.
     */
    private final ManagedChannel managedChannel;

    public DcuTchChannelSO(ManagedChannel managedChannel, ChannelGroup chg) {
        super(chg, managedChannel.getDataSource());
        this.managedChannel = managedChannel;
    }

    @Override
    public Type getType() {
        return Type.DCUTCH_CHANNEL;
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
        return managedChannel.getPath();
    }

    public String getName() {
        return managedChannel.getName();
    }

}
