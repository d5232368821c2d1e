/*
 * Represents the error-channels folder of a data source as a node under a channel group, with type
 * ERROR_CHANNELS. It has no managed channel of its own. Its path has two elements: the data source
 * name, then the folder name from ErrorChannels.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public class ErrorChannelsSO extends DcuDataSourceSO {
    
    private ErrorChannels errorChannels;

    public ErrorChannelsSO(ChannelGroup chg, IDataSource ds, ErrorChannels errorChannels) {
        super(chg, ds);
        this.errorChannels = errorChannels;
    }

    public ErrorChannels getErrorChannels() {
        return errorChannels;
    }

    
    
    public MeasurementConfigurationData getMeasurementConfigurationData() {
        return null;
    }

    public List<IConnectionDescriptor> getConnections() {
        return null;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        // No single channel backs this folder node, so callers get null here and must handle it.
        return null;
    }

    @Override
    public DcuDataSourceSO.Type getType() {
        return DcuDataSourceSO.Type.ERROR_CHANNELS;
    }

    @Override
    public String[] getPath() {
        // Uses the dataSource field inherited from DcuDataSourceSO; for a data source named "X"
        // this yields {"X", "#Error_channels"}.
        return new String[] {dataSource.getName(), errorChannels.getName()};
    }

    public String getName() {
        return errorChannels.getName();
    }
    
}
