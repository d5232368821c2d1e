/*
 * Pairs a source and a target channel under type CHANNEL_ADD_REMOVE. The message names the source
 * channel and the target channel's type string. Both are read only when getMessage runs, so a null
 * channel or a null type fails at that point rather than at construction.
 */
package com.dradara.esra.configurationdata.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;

public class ESRAChannelReplaceContainer extends AbstractESRAChangeContainer {

    private final ProjectChannel sourceChannel;
    private final ProjectChannel targetChannel;

    public ESRAChannelReplaceContainer(ProjectChannel sourceChannel, ProjectChannel targetChannel) {
            super(Type.CHANNEL_ADD_REMOVE);
        this.sourceChannel = sourceChannel;
        this.targetChannel = targetChannel;
    }

    @Override
    public ProjectChannel getSourceChannel() {
        return sourceChannel;
    }

    public ProjectChannel getTargetChannel() {
        return targetChannel;
    }

    @Override
    public String getMessage() {
        return "Channel changes " + sourceChannel.getName() + ": Channel type has been changed to " + targetChannel.getType().getTypeString();
    }
}
