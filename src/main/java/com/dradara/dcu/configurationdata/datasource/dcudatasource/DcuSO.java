package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

/**
 * Tree node for the DCU of a data source, below the application channel folder. It has no
 * managed channel of its own.
 */
public class DcuSO extends DcuDataSourceSO {

    private final Dcu dcu;

    public DcuSO(Dcu dcu, DcuDataSource dcuDataSource, ChannelGroup chg) {
        super(chg, dcuDataSource);
        this.dcu = dcu;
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
        return Type.DCU;
    }

    public Dcu getDcu() {
        return dcu;
    }

    /**
     * Three levels, the first ones of the paths of the DCU's application channels; the folder
     * segment must match DcuApplFolderSO.getName().
     */
    @Override
    public String[] getPath() {
        return new String[]{dataSource.getName(), "#Application_channels", dcu.getFullName()};
    }

    @Override
    public String getName() {
        return dcu.getFullName();
    }
}
