/*
 * Selected-object node for the fixed application-channels folder under a DCU data source. It
 * offers no configuration data, connections or managed channel, all returning null, and its path
 * is the data source name followed by the folder's constant label.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class DcuApplFolderSO extends DcuDataSourceSO {

    public DcuApplFolderSO(DcuDataSource dcuDataSource, ChannelGroup chg) {
        super(chg, dcuDataSource);
    }

    public MeasurementConfigurationData getMeasurementConfigurationData() {
        return null;
    }

    public List<IConnectionDescriptor> getConnections() {
        return null;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return null;
    }

    @Override
    public Type getType() {
        return Type.APP_FOLDER;
    }

    @Override
    public String[] getPath() {
        // Reads the inherited dataSource field directly; the label is the same text DcuTchChannel
        // places second in its own paths.
        return new String[]{dataSource.getName(), getName()};
    }
    
    public String getName(){
        return "#Application_channels";
    }

}
