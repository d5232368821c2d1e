package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignal;

import java.util.List;

/**
 * A callback interface for changes in the signal state.
 * 
 */
public interface SignalStateListener {

    /**
     * called when there are some forced signals changed in this object model
     * 
     * @param anySignalForced
     *            if true then there is at least one forced signal
     * @param forcedSignal
     *            forced signals, might be empty
     */
    void setSignalsForced(boolean anySignalForced, List<BoardSignal> forcedSignal);

    /**
     * called when there are some locked signals changed in this object model
     * 
     * @param anySignalLocked
     *            if true then there is at least one locked signal
     * @param lockedSignal
     *            locked signals, might be empty
     */
    void setSignalsLocked(boolean anySignalLocked, List<BoardSignal> lockedSignal);

}
