/*
 * Selectable tree entry for one digital channel of a GTM data source within a channel group. Name
 * and path are taken from the managed channel. The GTM folder is only kept for callers to read. It
 * is typed DIGITAL_CHANNEL and cannot be deleted.
 */
package com.dradara.gtm.configurationdata.datasource.so;

import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.datasource.GtmDigitalFolder;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;

public class GtmDigitalChannelSO extends GtmDataSourceSO {

    private final ManagedChannel managedChannel;
    private final GtmDigitalFolder folder;

    public GtmDigitalChannelSO(ManagedChannel managedChannel, ChannelGroup chg, GtmDataSource gtmDataSource, GtmDigitalFolder folder) {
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
        // Comes straight from the managed channel, so this entry appears wherever that channel
        // places itself rather than under the folder entry's path.
        return managedChannel.getPath();
    }

    public String getName() {
        return managedChannel.getName();
    }

    public GtmDigitalFolder getFolder() {
        return folder;
    }

    @Override
    public TYPE getType() {
        return TYPE.DIGITAL_CHANNEL;
    }

    public boolean isDeletable() {
        return false;
    }
}
