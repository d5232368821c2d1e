/*
 * Change record tagged CHANNEL_ADD_REMOVE that pairs a source channel with the target channel
 * replacing it. The message reports the target's type string, so the target and its type must be
 * non-null when getMessage runs.
 */
package com.dradara.dcu.configurationdata.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;

public class DcuChannelReplaceContainer extends AbstractDcuChangeContainer {

    private final DcuChannel sourceChannel;
    private final DcuChannel targetChannel;

    public DcuChannelReplaceContainer(DcuChannel sourceChannel, DcuChannel targetChannel) {
        super(Type.CHANNEL_ADD_REMOVE);
        this.sourceChannel = sourceChannel;
        this.targetChannel = targetChannel;
    }

    @Override
    public DcuChannel getSourceChannel() {
        return sourceChannel;
    }

    public DcuChannel getTargetChannel() {
        return targetChannel;
    }

    @Override
    public String getMessage() {
        return "Channel changes " + sourceChannel.getName() + ": Channel type has been changed to " + targetChannel.getType().getTypeString();
    }

}
