package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.ICommunicationMessage;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.EraseFlashMemoryException;
import com.dradara.esra.comm.exception.HexLineTransmissionException;
import com.dradara.esra.comm.exception.NoFreeMailboxException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.comm.IDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device that reaches ES|RA units over CAN (an adapter or a serial gateway). The adapter specific
 * part sends terminal channel messages, net variables and download data; what it receives it hands
 * to {@link #messageReceived(ICommunicationMessage)}, which passes answers to the
 * {@link CANConnection} and net variables to the connection and the {@link DataFlow}.
 */
public abstract class EsraDevice implements IDevice {

    /** How often a hex line is sent again before the download fails. */
    public static final int NUMBER_OF_RETRIES = 2;

    /** The connection running over this device. */
    protected CANConnection connection;

    private final DataFlow dataFlow = new DataFlow();

    private volatile boolean triggerSendingSuspended = false;

    private volatile boolean mailBoxReadingSuspended = false;

    public abstract void initConnection() throws DeviceFailureException, DisconnectedException, ProtocolViolationException;

    public abstract void clearBuffers() throws DeviceFailureException;

    /**
     * @return the number of the mailbox
     */
    public abstract int openCanMailbox(CanID canID, MailboxInfo info, boolean force)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException, NoFreeMailboxException;

    public abstract void closeCanMailbox(CanID canID) throws DeviceFailureException, DisconnectedException, ProtocolViolationException;

    public abstract void sendTerminalChannelMessage(TerminalMessage message, boolean acknowledgeNeeded, int timeout)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException, TimeoutException;

    public abstract void sendNetVarMessage(NetVarMessage message) throws DeviceFailureException, DisconnectedException, ProtocolViolationException;

    public abstract void sendDownloadTrigger(int nodeNumber, boolean isDuringFileDownload) throws CommunicationException;

    public abstract void sendHexLine(byte[] hexLine, boolean lastLine) throws DeviceFailureException, DisconnectedException,
            TimeoutException, ProtocolViolationException, HexLineTransmissionException, CommunicationException;

    public abstract void startApplicationFileDownloadProcess(int[] nodeNumber);

    public abstract void stopApplicationFileDownloadProcess();

    public abstract void startApplicationFileDownload(int nodeNumber, boolean forced) throws DeviceFailureException,
            DisconnectedException, ProtocolViolationException, TimeoutException, NoFreeMailboxException, EraseFlashMemoryException;

    public abstract void stopApplicationFileDownload() throws CommunicationException;

    /**
     * Reads what the adapter received.
     */
    protected abstract void dataReceived();

    public abstract String getDeviceName();

    /**
     * The adapter signalled data for the given id; it is read unless mailbox reading is suspended.
     */
    protected void dataReceived(CanID canId) {
        if (!mailBoxReadingSuspended) {
            dataReceived();
        }
    }

    /**
     * Hands a received message on: terminal messages to the connection as answers, net variables
     * to the connection's listeners and to the data flow.
     */
    public void messageReceived(ICommunicationMessage message) {
        if (message instanceof TerminalMessage) {
            if (connection != null) {
                connection.terminalMessageReceived((TerminalMessage) message);
            }
        } else if (message instanceof NetVarMessage) {
            if (connection != null) {
                connection.netVarMessageReceived((NetVarMessage) message);
            }
            dataFlow.dispatch(message);
        }
    }

    public DataFlow getDataFlow() {
        return dataFlow;
    }

    public int getNumberOfRetries() {
        return NUMBER_OF_RETRIES;
    }

    public void suspendTriggerSending() {
        triggerSendingSuspended = true;
    }

    public void resumeTriggerSending() {
        triggerSendingSuspended = false;
    }

    public boolean isTriggerSendingSuspended() {
        return triggerSendingSuspended;
    }

    public void suspendMailBoxReading(boolean suspend) {
        mailBoxReadingSuspended = suspend;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.CAN;
    }

    @Override
    public void createConnections() {
        EsraComm.get().getConnectionManager().addConnection(connection != null ? connection : new CANConnection(this));
    }

    @Override
    public String toString() {
        return getDeviceName();
    }

    /**
     * Passes received net variables to the listeners registered for their CAN id.
     */
    public class DataFlow {

        private final Map<CanID, List<AbstractDataListener>> listeners = new HashMap<CanID, List<AbstractDataListener>>();

        public void addDataListener(AbstractDataListener listener, CanID canId) {
            addDataListener(listener, canId, 8);
        }

        /**
         * @param size length of the net variable
         */
        public void addDataListener(AbstractDataListener listener, CanID canId, int size) {
            synchronized (listeners) {
                List<AbstractDataListener> list = listeners.get(canId);
                if (list == null) {
                    list = new ArrayList<AbstractDataListener>();
                    listeners.put(canId, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }

        public void removeDataListener(AbstractDataListener listener, CanID canId) {
            synchronized (listeners) {
                List<AbstractDataListener> list = listeners.get(canId);
                if (list != null) {
                    list.remove(listener);
                    if (list.isEmpty()) {
                        listeners.remove(canId);
                    }
                }
            }
        }

        void dispatch(ICommunicationMessage message) {
            List<AbstractDataListener> receivers;
            synchronized (listeners) {
                List<AbstractDataListener> list = listeners.get(((NetVarMessage) message).getCanID());
                if (list == null) {
                    return;
                }
                receivers = new ArrayList<AbstractDataListener>(list);
            }
            for (AbstractDataListener listener : receivers) {
                listener.dataProcessing(message);
            }
        }
    }
}
