/*
 * Holds a selected object that has only a name and a global flag. The path, data source, managed
 * channel and channel group queries answer null, so callers get no ChannelGroup from it. The name
 * is fixed at construction and has no setter.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public class CHGFolderSelectedObject implements ISelectedObject {

    private String name;
    /**
     * Starts false, but the constructor always overwrites it with its isGlobal argument.
     */
    private boolean global = false;

    public CHGFolderSelectedObject(String name, boolean isGlobal) {

        this.name = name;
        this.global = isGlobal;
    }

    public boolean isGlobal() {

        return global;
    }

    @Override
    public String[] getPath() {

        return null;
    }

    @Override
    public String getName() {

        return this.name;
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

    @Override
    public ChannelGroup getChannelGroup() {

        return null;
    }
}
