/*
 * Change record tagged CHANNEL_REMOVE that holds only the channel to drop. Its message names that
 * channel, e.g. "Channel changes T1: Channel will be removed".
 */
package com.dradara.dcu.configurationdata.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;

public class DcuChannelRemoveContainer extends AbstractDcuChangeContainer {

    private final DcuChannel sourceChannel;

    public DcuChannelRemoveContainer(DcuChannel sourceChannel) {
        super(Type.CHANNEL_REMOVE);
        this.sourceChannel = sourceChannel;
    }

    @Override
    public DcuChannel getSourceChannel() {
        return sourceChannel;
    }

    @Override
    public String getMessage() {
        return "Channel changes " + sourceChannel.getName() + ": Channel will be removed";
    }

}
