/*
 * Adapts a MeasuredChannel to IDisplayableChannel by forwarding each method to it. No state is
 * held beyond the wrapped channel. Reads and writes pass straight through, so setId changes the id
 * of the wrapped channel itself.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

/**
 * Wrapper class to show MeasuredChannel in rendered components 
 */
public class MeasuredChannelWrapper implements IDisplayableChannel {
    
    /**
     * The reference is final, so the wrapper cannot be pointed at another channel, but the wrapped
     * channel stays mutable.
     */
    private final MeasuredChannel measuredChannel;
    
    public MeasuredChannelWrapper(MeasuredChannel measuredChannel){
        this.measuredChannel = measuredChannel;
    }
    
    public MeasuredChannel getMeasuredChannel(){
        return measuredChannel;
    }

    @Override
    public int getId() {
        return measuredChannel.getId();
    }

    @Override
    public void setId(int id) {
        // The id is shared with the wrapped channel, and every holder of that MeasuredChannel sees
        // the new value.
        measuredChannel.setId(id);
    }
    
    public Connection getConnection(){
        return measuredChannel.getConnection();
    }

    @Override
    public IDSChannel getChannel() {
        return measuredChannel.getChannel();
    }

    @Override
    public String getDescription() {
        return measuredChannel.getDescription();
    }

    @Override
    public String getName() {
        return measuredChannel.getName();
    }

    @Override
    public String getUnit() {
        return measuredChannel.getUnit();
    }

    @Override
    public String[] getPath() {
        // The path is the connection name followed by the channel's own path, or null when the
        // channel or the connection is null. For example, connection "A" and channel path
        // {"x","y"} give {"A","x","y"}.
        return measuredChannel.getPath();
    }
    
    @Override
    public String[] getOriginalPath() {
        return measuredChannel.getOriginalPath();
    }

    @Override
    public String getOriginalName() {
        return measuredChannel.getOriginalName();
    }

    @Override
    public String getOriginalNameMLS() {
        return measuredChannel.getOriginalNameMLS();
    }
    
}
