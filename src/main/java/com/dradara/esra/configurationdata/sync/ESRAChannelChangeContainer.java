/*
 * Records a factor and/or offset change between a source and a target channel under type
 * CHANNEL_MODIFY. Each setter stores its value and raises the matching flag. Callers must
 * therefore check isFactorChanged or isOffsetChanged before trusting getNewFactor or getNewOffset,
 * which read 0.0 until set.
 */
package com.dradara.esra.configurationdata.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;

public class ESRAChannelChangeContainer extends AbstractESRAChangeContainer {

    private final ProjectChannel sourceChannel;
    private final ProjectChannel targetChannel;

    private boolean factorChanged;
    private boolean offsetChanged;

    private double newFactor;
    private double newOffset;

    public ESRAChannelChangeContainer(ProjectChannel sourceChannel, ProjectChannel targetChannel) {
        super(Type.CHANNEL_MODIFY);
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

    public boolean isFactorChanged() {
        return factorChanged;
    }

    public double getNewFactor() {
        return newFactor;
    }

    public boolean isOffsetChanged() {
        return offsetChanged;
    }

    public double getNewOffset() {
        return newOffset;
    }

    /**
     * This is the only place factorChanged becomes true, and nothing here resets it. Setting the
     * factor again only overwrites the value.
     */
    public void setNewFactor(double newFactor) {
        this.newFactor = newFactor;
        factorChanged = true;
    }

    public void setNewOffset(double newOffset) {
        this.newOffset = newOffset;
        offsetChanged = true;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

}
