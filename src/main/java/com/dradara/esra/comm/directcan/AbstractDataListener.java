package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.ICommunicationMessage;

/**
 * Receives the messages of the data flow of an {@link EsraDevice} for the CAN ids it is registered
 * for.
 */
public abstract class AbstractDataListener {

    public abstract void dataProcessing(ICommunicationMessage message);
}
