/*
 * Presents an SU06A digital channel as a non-analog ISU06AChannel under a separately assigned ID,
 * taking the bit size from the wrapped channel.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;

public class SU06AErrorChannelWrapper implements ISU06AChannel {

    private final int id;
    private final ISU06ADigitalChannel digitalChannel;
    
    public SU06AErrorChannelWrapper(ISU06ADigitalChannel digitalChannel, final int id) {
        this.digitalChannel = digitalChannel;
        this.id = id;
    }
    
    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getChannelId() {
        // This wrapper has no channel ID, so any caller asking for one gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Channel is is not supported");
    }

    @Override
    public int getSizeInBits() {
        return digitalChannel.getSizeInBits();
    }

    @Override
    public boolean isAnalog() {
        return false;
    }
    
}
