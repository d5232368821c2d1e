/*
 * Wraps a ManagedChannel in the error branch of a DGH03 data source, taking its name and path from
 * that channel and reporting ERROR_CHANNEL. Unlike the analog and digital channel objects, it
 * holds no folder.
 */
package com.dradara.dgh03.configurationdata.datasource.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class DGH03ErrorChannelSO extends DGH03DataSourceSO {

    private final ManagedChannel managedChannel;

    public DGH03ErrorChannelSO(ManagedChannel managedChannel, ChannelGroup chg, IDataSource ds) {
        super(chg, ds);
        this.managedChannel = managedChannel;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return this.managedChannel;
    }

    @Override
    public String[] getPath() {
        return this.managedChannel.getPath();
    }

    public String getName() {
        return this.managedChannel.getName();
    }

    @Override
    public TYPE getType() {
        return TYPE.ERROR_CHANNEL;
    }

    /**
     * Hard-wired to false, so this selection is never reported as deletable.
     */
    public boolean isDeletable() {
        return false;
    }
}
