/*
 * Base for selection objects that carry a channel group and an optional data source, so code
 * taking an ISelectedObject can reach the data source, as DataSourceHandlerContainer does when it
 * looks up a handler. Path, name and managed channel are returned as null here.
 */
package com.dradara.measurement.configurationdata.datasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public abstract class DataSourceSelectedObject implements ISelectedObject {

    private ChannelGroup chg;

    protected IDataSource dataSource;

    public DataSourceSelectedObject(ChannelGroup chg) {
        // Delegates with a null data source, so getDataSource returns null and a handler lookup
        // keys on null until a subclass assigns the protected field.
        this(chg, null);
    }

    public DataSourceSelectedObject(ChannelGroup chg, IDataSource dataSource) {
        this.chg = chg;
        this.dataSource = dataSource;
    }

    @Override
    public ChannelGroup getChannelGroup() {
        return chg;
    }

    @Override
    public String[] getPath() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public MeasurementConfigurationData getMeasurementConfigurationData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<IConnectionDescriptor> getConnections() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDataSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return null;
    }

}
