/*
 * Wraps one analog channel of a DGH03 data source as a selectable object, keeping the
 * ManagedChannel and the analog folder that holds it. Name and path come from the ManagedChannel,
 * and getType reports ANALOG_CHANNEL so callers can branch on the kind without instanceof.
 */
package com.dradara.dgh03.configurationdata.datasource.so;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogFolder;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;

public class DGH03AnalogChannelSO extends DGH03DataSourceSO {

    private final ManagedChannel managedChannel;
    private final DGH03AnalogFolder folder;

    public DGH03AnalogChannelSO(ManagedChannel managedChannel, ChannelGroup chg, DGH03DataSource dgh03DataSource, DGH03AnalogFolder folder) {
        super(chg, dgh03DataSource);
        this.managedChannel = managedChannel;
        this.folder = folder;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        return this.managedChannel;
    }

    @Override
    public String[] getPath() {
        // Taken from the channel itself, not built from the data source name as the folder objects
        // do.
        return this.managedChannel.getPath();
    }

    public String getName() {
        return this.managedChannel.getName();
    }

    public DGH03AnalogFolder getFolder() {
        return folder;
    }

    @Override
    public TYPE getType() {
        return TYPE.ANALOG_CHANNEL;
    }


}
