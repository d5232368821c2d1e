package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

/**
 * Object selected during parameterization handling, giving access to the
 * related configuration, channel group, connections, data source and channel.
 *
 */
public interface ISelectedObject {

    MeasurementConfigurationData getMeasurementConfigurationData();

    ChannelGroup getChannelGroup();

    List<IConnectionDescriptor> getConnections();

    IDataSource getDataSource();

    ManagedChannel getManagedChannel();

    String[] getPath();

    String getName();

    /**
     * Every selection counts as deletable unless its implementation overrides this. Both channel
     * group selections keep the default.
     */
    default boolean isDeletable() {
        return true;
    }
}
