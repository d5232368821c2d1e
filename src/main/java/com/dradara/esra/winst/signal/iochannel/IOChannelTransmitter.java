package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.BoardSignal;
import com.dradara.esra.winst.signal.SignalStateListener;
import com.dradara.util.Transmitter;

import java.util.List;

/**
 * Tells the listeners, such as the service mode indicator of the status bar, which I/O channel
 * signals are forced and which are locked.
 */
public class IOChannelTransmitter extends Transmitter implements SignalStateListener {

    private static final IOChannelTransmitter INSTANCE = new IOChannelTransmitter();

    private IOChannelTransmitter() {
    }

    public static IOChannelTransmitter get() {
        return INSTANCE;
    }

    @Override
    public void setSignalsForced(boolean anySignalForced, List<BoardSignal> forcedSignals) {
        for (SignalStateListener listener : this.<SignalStateListener, SignalStateListener>elements(SignalStateListener.class)) {
            listener.setSignalsForced(anySignalForced, forcedSignals);
        }
    }

    @Override
    public void setSignalsLocked(boolean anySignalLocked, List<BoardSignal> lockedSignals) {
        for (SignalStateListener listener : this.<SignalStateListener, SignalStateListener>elements(SignalStateListener.class)) {
            listener.setSignalsLocked(anySignalLocked, lockedSignals);
        }
    }
}
