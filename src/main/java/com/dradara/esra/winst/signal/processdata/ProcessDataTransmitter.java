package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.esra.winst.signal.SignalStateListener;
import com.dradara.util.Transmitter;

import java.util.List;

/**
 * Tells the listeners, such as the service mode indicator of the status bar, which process data
 * signals are forced and which are locked.
 */
public class ProcessDataTransmitter extends Transmitter implements SignalStateListener {

    private static final ProcessDataTransmitter INSTANCE = new ProcessDataTransmitter();

    private ProcessDataTransmitter() {
    }

    public static ProcessDataTransmitter get() {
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
