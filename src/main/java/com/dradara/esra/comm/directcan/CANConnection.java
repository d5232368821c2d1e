package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.TimeOut;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;

/**
 * Terminal channel and net variables over CAN, through an {@link EsraDevice}.
 */
public class CANConnection extends AbstractTCHConnection {

    private static final TerminalMessageLogger LOGGER = new TerminalMessageLogger();

    /** No connect before this time (after the unit announced a restart). */
    private volatile long reconnectNotBefore = 0;

    public CANConnection(EsraDevice device) {
        super(device);
        device.connection = this;
    }

    @Override
    public EsraDevice getDevice() {
        return (EsraDevice) super.getDevice();
    }

    @Override
    public synchronized void connect() throws CommunicationException {
        if (connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return;
        }
        if (System.currentTimeMillis() < reconnectNotBefore) {
            throw new DisconnectedException("Unit is restarting");
        }
        try {
            if (!getDevice().isInitialized()) {
                getDevice().initDevice();
            }
            connectionState = CONNECTION_STATE.DEVICE_INITIALIZED;
            getDevice().initConnection();
        } catch (CommunicationException e) {
            connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            throw e;
        }
        connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
        fireConnectionState();
    }

    /**
     * The connection was lost (e.g. the unit restarts); it is not connected again before the given
     * time has passed.
     *
     * @param timeToDisconnect ms the unit stays away
     */
    public void disconnected(long timeToDisconnect) {
        reconnectNotBefore = System.currentTimeMillis() + timeToDisconnect;
        disconnect();
    }

    public void disconnected() {
        disconnected(0);
    }

    @Override
    protected void transmit(TerminalMessage message) throws CommunicationException {
        LOGGER.notifySentTerminalMessage(message);
        getDevice().sendTerminalChannelMessage(message, true, (int) TimeOut.getTimeoutForService(message.getServiceId()));
    }

    @Override
    public TerminalMessage sendTriggerTCHMessage(TerminalMessage message, boolean acknowledge) throws CommunicationException {
        if (getDevice().isTriggerSendingSuspended()) {
            return null;
        }
        return super.sendTriggerTCHMessage(message, acknowledge);
    }

    void terminalMessageReceived(TerminalMessage message) {
        if (answerReceived(message)) {
            LOGGER.notifyReceiveAnswer(message);
        }
    }

    void netVarMessageReceived(NetVarMessage message) {
        netVarReceived(message);
    }

    @Override
    protected void openNetVar(CanID canId, int size) throws CommunicationException {
        getDevice().openCanMailbox(canId, new MailboxInfo(size), false);
    }

    @Override
    protected void closeNetVar(CanID canId) {
        try {
            getDevice().closeCanMailbox(canId);
        } catch (CommunicationException e) {
            // the mailbox is gone with the device
        }
    }

    /**
     * The CAN connection reaches every node on the bus; requests name their node.
     */
    @Override
    public short getNodeNumber() {
        return 0;
    }

    @Override
    public String toString() {
        return "CAN (" + getDevice() + ")";
    }
}
