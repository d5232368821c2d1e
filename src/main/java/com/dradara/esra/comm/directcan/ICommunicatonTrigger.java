package com.dradara.esra.comm.directcan;

/**
 * Something that sends trigger messages periodically and can be paused.
 */
public interface ICommunicatonTrigger {

    void suspendSending();

    void resumeSending();

    void stopSending();
}
