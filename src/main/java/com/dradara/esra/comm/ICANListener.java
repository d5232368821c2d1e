package com.dradara.esra.comm;

/**
 * Receives the net variable messages of the CAN ids it is registered for. Error codes: 1 the
 * device stopped the measurement, 2 the device detected a buffer overflow.
 */
public interface ICANListener {

    void receive(NetVarMessage message);

    /**
     * Receives a raw measurement packet of an Ethernet connection; listeners that only take net
     * variables ignore it.
     */
    default void receive(byte[] packet) {
    }

    void processError(int error);
}
