package com.dradara.esra.service.processdata;

import com.dradara.data.BoardSignal;

/**
 * Simple class which represent the ProcessData signal in connection with him value.
 * 
 */
public class PDForceSignal {

    /**
     * Neither field changes after construction, so one instance can be handed to several
     * listeners.
     */
    private BoardSignal signal;

    private long value;

    /**
     * Class constructor
     * 
     * @param signal
     *            board signal connected with the ProcesData
     * @param value
     *            value of the ProcessData
     */
    public PDForceSignal(BoardSignal signal, long value) {
        this.signal = signal;
        this.value = value;
    }

    /**
     * Gets ProcessData board signal.
     * 
     * @return ProcesData board signal
     */
    public BoardSignal getSignal() {
        return signal;
    }

    /**
     * Gets value of the ProcesData board signal
     * 
     * @return value of the ProcesData board signal
     */
    public long getValue() {
        return value;
    }
}
