package com.dradara.esra.comm;

import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;

/**
 * Stands for "no connection": it never connects and every request fails with a
 * {@link DisconnectedException}.
 */
public final class NullConnection extends AbstractTCHConnection {

    private static final NullConnection INSTANCE = new NullConnection();

    private NullConnection() {
        super(NullDevice.create());
    }

    public static NullConnection get() {
        return INSTANCE;
    }

    @Override
    public void connect() throws CommunicationException {
        throw new DisconnectedException("No device selected");
    }

    @Override
    protected void transmit(TerminalMessage message) throws CommunicationException {
        throw new DisconnectedException();
    }

    @Override
    public short getNodeNumber() {
        return 0;
    }

    @Override
    public String toString() {
        return "No connection";
    }
}
