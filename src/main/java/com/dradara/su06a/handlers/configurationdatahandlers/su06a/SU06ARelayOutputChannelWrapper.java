/*
 * Wraps an SU06A output channel as a relay output channel with its own ID. The channel ID, analog
 * flag and measured channel ID come from the wrapped channel, while the size and channel type are
 * fixed here.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ARelayOutputChannel;

public class SU06ARelayOutputChannelWrapper implements ISU06ARelayOutputChannel {

    private final int id;
    private final ISU06AOutputChannel outputChannel;
    
    public SU06ARelayOutputChannelWrapper(ISU06AOutputChannel outputChannel, final int id) {
        this.id = id;
        this.outputChannel = outputChannel;
    }
    
    @Override
    public int getChannelId() {
        return outputChannel.getChannelId();
    }

    @Override
    public int getSizeInBits() {
        // Always 8 bits, whatever size the wrapped channel has.
        return 8;
    }

    @Override
    public boolean isAnalog() {
        return outputChannel.isAnalog();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getMeasuredChannelId() {
        return this.outputChannel.getMeasuredChannelId();
    }

    @Override
    public void setMeasuredChannelId(int expressionChannelId) {
        // Neither setter changes anything; both throw UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    @Override
    public void setChannelType(int type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
