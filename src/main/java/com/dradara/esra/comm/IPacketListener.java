package com.dradara.esra.comm;

/**
 * Receives whole packets (IPS measurement packets over Ethernet) as they arrive.
 */
public interface IPacketListener {

    void receive(byte[] packet);

    void processError(int error);
}
