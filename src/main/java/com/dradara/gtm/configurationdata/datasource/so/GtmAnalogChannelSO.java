/*
 * Selectable tree entry for one analog channel of a GTM data source within a channel group. Its
 * path and name come from the wrapped managed channel, not from the GTM folder. It reports the
 * ANALOG_CHANNEL type and is never deletable.
 */
package com.dradara.gtm.configurationdata.datasource.so;

import com.dradara.gtm.configurationdata.datasource.GtmAnalogFolder;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;

public class GtmAnalogChannelSO extends GtmDataSourceSO {

    private final ManagedChannel managedChannel;
    private final GtmAnalogFolder folder;

    public GtmAnalogChannelSO(ManagedChannel managedChannel, ChannelGroup chg, GtmDataSource gtmDataSource, GtmAnalogFolder folder) {
        super(chg, gtmDataSource);
        this.managedChannel = managedChannel;
        this.folder = folder;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return managedChannel;
    }

    @Override
    public String[] getPath() {
        // Returns the managed channel's path unchanged. Unlike the folder entries, this path is
        // not built from the data source name.
        return managedChannel.getPath();
    }

    public String getName() {
        return managedChannel.getName();
    }

    public GtmAnalogFolder getFolder() {
        return folder;
    }

    @Override
    public TYPE getType() {
        return TYPE.ANALOG_CHANNEL;
    }

    public boolean isDeletable() {
        return false;
    }
}
