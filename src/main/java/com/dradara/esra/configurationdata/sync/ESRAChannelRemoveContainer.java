/*
 * Describes removal of one channel under type CHANNEL_REMOVE. The message is built from the
 * channel's name on each call; a channel named T1 gives "Channel changes T1: Channel will be
 * removed".
 */
package com.dradara.esra.configurationdata.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;

public class ESRAChannelRemoveContainer extends AbstractESRAChangeContainer {

    private final ProjectChannel sourceChannel;

    public ESRAChannelRemoveContainer(ProjectChannel sourceChannel) {
        super(Type.CHANNEL_REMOVE);
        this.sourceChannel = sourceChannel;
    }

    @Override
    public ProjectChannel getSourceChannel() {
        return sourceChannel;
    }

    @Override
    public String getMessage() {
        return "Channel changes " + sourceChannel.getName() + ": Channel will be removed";
    }
}
