package com.dradara.esra.comm;

/**
 * Told when a connection is established ({@link #CONNECTED}) or lost ({@link #DISCONNECTED}).
 */
public interface IConnectionStateListener {

    int CONNECTED = 0;

    int DISCONNECTED = 1;

    void stateChanged(int newState, AbstractConnection connection);
}
