/*
 * Application channel of a DCU data source that stores its raw address as given and places its
 * path under the fixed application-channels folder, between the data source and the Dcu. Its
 * original path uses the same four-element layout with the original name, and the equality and
 * hashing inherited from DcuChannel compare that path. clone() is unsupported, so
 * cloneIDSChannel() is the way to copy one.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.DataType;

import java.util.Arrays;

public class DcuTchChannel extends DcuChannel {

    public DcuTchChannel(String name, IDataSource dataSource, Dcu dcu, int originalChannelType) {
        super(name, dcu, originalChannelType);
        this.dataSource = dataSource;
    }

    @Override
    public IDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return "ApplicationChannel{" + "address=" + address + ", name=" + getName() + ", dataSource=" + dataSource + ", channelType=" + getChannelType() + ", dataType=" + getType() + ", path=" + Arrays.asList(this.getPath()) + '}';
    }

    @Override
    public String[] getPath() {
        // Example: data source "DS", Dcu full name "D1", channel "ch" gives [DS,
        // #Application_channels, D1, ch].
        return new String[]{getDataSource().getName(), "#Application_channels", getDcu().getFullName(), getName()};
    }

    @Override
    public String[] getOriginalPath() {
        return new String[]{getDataSource().getName(), "#Application_channels", getDcu().getFullName(), getOriginalName()};
    }

    @Override
    public void setAddress(long address) {
        this.address = address;
    }

    public IDSChannel cloneIDSChannel() {
        // The channel type passed on is derived from the data type: BOOL gives 2, any other type
        // gives 0. The copy gets id -1 and the unit "-" when none is set.
        DcuTchChannel dtChannel = new DcuTchChannel(getName(), getDataSource(), getDcu(), getType() == DataType.BOOL ? 2 : 0);
        dtChannel.setOriginalName(getOriginalName());
        dtChannel.setId(-1);
        dtChannel.setAddress(getAddress());
        dtChannel.setType(getType());
        dtChannel.setUnit(getUnit() != null ? getUnit() : "-");
        dtChannel.setTransform(isTransform());
        dtChannel.setFactor(getFactor());
        dtChannel.setOffset(getOffset());
        return dtChannel;
    }
}
