/*
 * Base for channel change records that tie a fixed change kind to the affected source channel and
 * a readable description of the change.
 */
package com.dradara.dcu.configurationdata.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;

public abstract class AbstractDcuChangeContainer {

    public enum Type{
        CHANNEL_ADD_REMOVE,
        CHANNEL_MODIFY,
        CHANNEL_REMOVE
    }
    
    /**
     * Set once by the subclass constructor, so a container's kind never changes during its
     * lifetime.
     */
    protected final Type type;
    
    
    protected AbstractDcuChangeContainer(Type type) {
        this.type = type;
    }
    
    public Type getType() {
        return type;
    }
    
    public abstract DcuChannel getSourceChannel();
    public abstract String getMessage();
   
}
