package com.dradara.esra.comm;

import com.dradara.data.CommHwType;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection that carries the terminal channel (request and answer) and net variables.
 * <p>
 * One request is outstanding at a time. The transport of a subclass sends it through
 * {@link #transmit(TerminalMessage)} and hands every terminal message it receives to
 * {@link #answerReceived(TerminalMessage)}; the answer of the outstanding request
 * ({@link #isAnswerTo(TerminalMessage, TerminalMessage)}) wakes the sender. When no answer arrives in time a {@link TimeoutException} is thrown.
 * Received net variables go to {@link #netVarReceived(NetVarMessage)}, which passes them to the
 * listeners registered for their CAN id.
 */
public abstract class AbstractTCHConnection extends AbstractConnection {

    /** Serialises the requests of all threads. */
    private final Object sendLock = new Object();

    /** Guards the outstanding request and its answer. */
    private final Object answerLock = new Object();

    private TerminalMessage pendingRequest;

    private TerminalMessage pendingAnswer;

    private final Map<CanID, List<ICANListener>> canListeners = new HashMap<CanID, List<ICANListener>>();

    private volatile boolean triggerSuspended = false;

    public AbstractTCHConnection(IDevice device) {
        super(device);
    }

    /**
     * Puts the message on the wire.
     */
    protected abstract void transmit(TerminalMessage message) throws CommunicationException;

    public abstract short getNodeNumber();

    /**
     * Drops the net variable listeners and tells the state listeners when the connection was
     * established.
     */
    @Override
    public synchronized void disconnect() {
        boolean wasEstablished = connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED;
        connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
        clearCANListeners();
        if (wasEstablished) {
            fireDisConnectionState();
        }
    }

    @Override
    public BOARD_TYPE getBoardType() {
        return getConnectionState() == CONNECTION_STATE.CONNECTION_ESTABLISHED ? BOARD_TYPE.ESRA : BOARD_TYPE.NO_BOARD;
    }

    @Override
    public CommHwType getCommHwType() {
        return CommHwType.ESRA_HW;
    }

    public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge) throws CommunicationException {
        return sendTCHMessage(message, null, 0, 0, acknowledge, null);
    }

    /**
     * @param checkAnswer when true the answer must carry the command of the request
     */
    public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, boolean checkAnswer) throws CommunicationException {
        TerminalMessage expected = checkAnswer ? new TerminalMessage(message.getNodeNumber(), message.getServiceId(), message.getCommandId()) : null;
        return sendTCHMessage(message, expected, 0, 0, acknowledge, null);
    }

    public TerminalMessage sendTCHMessage(TerminalMessage message, TerminalMessage expectedAnswer, boolean acknowledge) throws CommunicationException {
        return sendTCHMessage(message, expectedAnswer, 0, 0, acknowledge, null);
    }

    public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, ITCHListener listener) throws CommunicationException {
        return sendTCHMessage(message, null, 0, 0, acknowledge, listener);
    }

    public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, int timeout, ITCHListener listener) throws CommunicationException {
        return sendTCHMessage(message, null, timeout, timeout, acknowledge, listener);
    }

    public TerminalMessage sendTCHMessage(TerminalMessage message, int timeoutForFirstPacket, int timeoutForWholePacket,
            boolean acknowledge, ITCHListener listener) throws CommunicationException {
        return sendTCHMessage(message, null, timeoutForFirstPacket, timeoutForWholePacket, acknowledge, listener);
    }

    /**
     * Sends the request and, when an acknowledge is wanted, waits for its answer.
     *
     * @param expectedAnswer when not null, the answer must have its node, service and command
     * @param timeoutForFirstPacket ms until the answer must begin; 0 or less takes the service's
     *            timeout ({@link TimeOut})
     * @param timeoutForWholePacket ms until the whole answer must be there
     * @param acknowledge false: send only and return null
     * @return the answer, or null without acknowledge
     * @throws DisconnectedException when the connection is not established
     * @throws TimeoutException when no answer arrives in time
     * @throws ProtocolViolationException when the answer differs from the expected one
     */
    public TerminalMessage sendTCHMessage(TerminalMessage message, TerminalMessage expectedAnswer, int timeoutForFirstPacket,
            int timeoutForWholePacket, boolean acknowledge, ITCHListener listener) throws CommunicationException {
        if (getConnectionState() != CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            throw new DisconnectedException("Connection is not established: " + this);
        }
        long timeout = Math.max(timeoutForFirstPacket, timeoutForWholePacket);
        if (timeout <= 0) {
            timeout = TimeOut.getTimeoutForService(message.getServiceId());
        }
        return exchange(message, expectedAnswer, timeout, acknowledge);
    }

    /**
     * Sends the request and, when an acknowledge is wanted, waits for its answer, whatever the
     * state of the connection (e.g. to find the unit while connecting).
     *
     * @param timeout ms to wait for the answer
     */
    protected TerminalMessage exchange(TerminalMessage message, TerminalMessage expectedAnswer, long timeout, boolean acknowledge)
            throws CommunicationException {
        synchronized (sendLock) {
            synchronized (answerLock) {
                pendingRequest = acknowledge ? message : null;
                pendingAnswer = null;
            }
            try {
                transmit(message);
                setLastSentMessageTS(System.currentTimeMillis());
                if (!acknowledge) {
                    return null;
                }
                TerminalMessage answer = waitForAnswer(timeout);
                if (answer == null) {
                    throw new TimeoutException("No answer within " + timeout + " ms to " + message);
                }
                if (expectedAnswer != null && !expectedAnswer.isAnsweredBy(answer)) {
                    throw new ProtocolViolationException("Unexpected answer " + answer + " to " + message);
                }
                return answer;
            } finally {
                synchronized (answerLock) {
                    pendingRequest = null;
                    pendingAnswer = null;
                }
            }
        }
    }

    private TerminalMessage waitForAnswer(long timeout) {
        long end = System.currentTimeMillis() + timeout;
        synchronized (answerLock) {
            while (pendingAnswer == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    answerLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return pendingAnswer;
        }
    }

    /**
     * Called by the transport for each terminal message received. It is taken as the answer when
     * it answers the outstanding request; others are dropped.
     *
     * @return true when the message answered the outstanding request
     */
    protected boolean answerReceived(TerminalMessage answer) {
        setLastReceivedMessageTS(System.currentTimeMillis());
        synchronized (answerLock) {
            if (pendingRequest != null && pendingAnswer == null && isAnswerTo(pendingRequest, answer)) {
                pendingAnswer = answer;
                answerLock.notifyAll();
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the message answers the request: it comes from the node of the request and
     *         belongs to its service
     */
    protected boolean isAnswerTo(TerminalMessage request, TerminalMessage answer) {
        return answer.getNodeNumber() == request.getNodeNumber() && answer.getServiceId() == request.getServiceId();
    }

    /**
     * Sends a trigger (keep-alive) request; while the trigger is suspended nothing is sent.
     */
    public TerminalMessage sendTriggerTCHMessage(TerminalMessage message, boolean acknowledge) throws CommunicationException {
        if (triggerSuspended) {
            return null;
        }
        return sendTCHMessage(message, acknowledge);
    }

    public void suspendTriggerThread() {
        triggerSuspended = true;
    }

    public void resumeTriggerThread() {
        triggerSuspended = false;
    }

    /**
     * Registers the listener for the net variable with the given id.
     *
     * @param size length of the net variable in bytes
     */
    public void addCANListener(CanID canId, int size, ICANListener listener) throws CommunicationException {
        if (canId == null || listener == null) {
            throw new CommunicationException("No CAN id or listener given");
        }
        boolean first;
        synchronized (canListeners) {
            List<ICANListener> listeners = canListeners.get(canId);
            first = listeners == null;
            if (first) {
                listeners = new ArrayList<ICANListener>();
                canListeners.put(canId, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (first) {
            openNetVar(canId, size);
        }
    }

    public void removeCANListener(CanID canId, ICANListener listener) {
        boolean last = false;
        synchronized (canListeners) {
            List<ICANListener> listeners = canListeners.get(canId);
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    canListeners.remove(canId);
                    last = true;
                }
            }
        }
        if (last) {
            closeNetVar(canId);
        }
    }

    /**
     * Hook: the first listener for the id was added; the transport may start receiving it.
     */
    protected void openNetVar(CanID canId, int size) throws CommunicationException {
    }

    /**
     * Hook: the last listener for the id was removed.
     */
    protected void closeNetVar(CanID canId) {
    }

    /**
     * Called by the transport for each net variable received; hands it to the listeners of its id.
     */
    protected void netVarReceived(NetVarMessage message) {
        setLastReceivedMessageTS(System.currentTimeMillis());
        List<ICANListener> listeners;
        synchronized (canListeners) {
            List<ICANListener> registered = canListeners.get(message.getCanID());
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<ICANListener>(registered);
        }
        for (ICANListener listener : listeners) {
            listener.receive(message);
        }
    }

    /**
     * Drops all net variable listeners, e.g. when the connection is closed.
     */
    private void clearCANListeners() {
        synchronized (canListeners) {
            canListeners.clear();
        }
    }
}
