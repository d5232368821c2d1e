/*
 * Wraps one ChannelGroup as an ISelectedObject: the name is read from and written through to that
 * group, and getChannelGroup hands the group back, while path, data source and managed channel
 * come back null.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public class CHGSelectedObject implements ISelectedObject {

    private ChannelGroup chg;

    @Override
    public ChannelGroup getChannelGroup() {

        return chg;
    }

    public CHGSelectedObject(ChannelGroup chg) {

        this.chg = chg;
    }

    @Override
    public String[] getPath() {

        return null;
    }

    @Override
    public String getName() {

        return chg.getName();
    }

    /**
     * Renames the wrapped group itself, so every other holder of the same ChannelGroup sees the
     * new name too.
     */
    public void setName(String name) {

        this.chg.setName(name);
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

        return null;
    }

    @Override
    public ManagedChannel getManagedChannel() {

        return null;
    }
}
