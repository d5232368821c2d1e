/*
 * Base type for channel change records used in syncing: each subclass sets its Type once in the
 * constructor and supplies the affected source channel plus a user-facing message.
 */
package com.dradara.esra.configurationdata.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;

public abstract class AbstractESRAChangeContainer {

    protected final Type type;

    protected AbstractESRAChangeContainer(Type type) {
        this.type = type;
    }

    public static enum Type {
        CHANNEL_ADD_REMOVE, CHANNEL_MODIFY, CHANNEL_REMOVE
    }

    public Type getType() {
        return type;
    }

    abstract public ProjectChannel getSourceChannel();

    abstract public String getMessage();

}
