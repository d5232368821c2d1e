/*
 * Records a measured channel together with a selection state, for use as tracked change data.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.MeasuredChannel;

import java.io.Serializable;

public class ChannelChangeSelectionData implements Serializable {

    private MeasuredChannel mc;
    private boolean selection;
    
    public ChannelChangeSelectionData(MeasuredChannel mc, boolean current) {
        this.mc = mc;
        this.selection = current;
    }

    public MeasuredChannel getMc() {
        return mc;
    }

    public boolean getSelection() {
        return selection;
    }
    
    /**
     * Equality and hash use only the channel, so ChannelChangeContainer.addChange treats a second
     * entry for the same channel with the other selection as a duplicate and does not add it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChannelChangeSelectionData) {
            return this.mc.equals(((ChannelChangeSelectionData)obj).mc);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mc == null ? 0 : mc.hashCode();
    }
    
    
}
