package com.dradara.measurement.comm;

/**
 * A connection as the measurement sees it, whatever layer it comes from.
 */
public interface IConnectionImpl {

    enum CONNECTION_STATE {
        NO_DEVICE_FOUND, DEVICE_INITIALIZED, CONNECTION_ESTABLISHED, COLLISION_DETECTED
    }

    CONNECTION_STATE getConnectionState();

    long getLastReceivedMessageTS();

    long getLastSentMessageTS();
}
