/*
 * Sends bootloader messages through an EsraDevice and blocks until the matching answer arrives on
 * the CAN listener, pairing each request with its answer by the first data byte, the service. A
 * static registry holds one instance per CanID, and create returns the cached one. sendMessage
 * clears the stored answer, sends, then waits on a per-service lock object; receive stores the
 * answer under that same lock and wakes the waiter. The shared maps are guarded by synchronizing
 * on the maps themselves.
 */
package com.dradara.esra.service.swi;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.util.HashMap;
import java.util.Iterator;
import com.dradara.util.ILogView;

/**
 * Sends bootloader messages and waits for their answers, keyed by the
 * service byte.
 *
 */
public class BSLCANMessageManipulator implements ICANListener {

    /**
     * Holds only instances whose listener registration succeeded; clear removes each listener and
     * then empties the map.
     */
    static private HashMap<CanID, BSLCANMessageManipulator> canIDToManipulator =
            new HashMap<CanID, BSLCANMessageManipulator>();
    private HashMap<Short, Object> serviceAnswerLock = new HashMap<Short, Object>();
    private static BSLCANMessageLogger bslLogger = 
            new BSLCANMessageLogger();
    private HashMap<Short, NetVarMessage> serviceAnswer =
            new HashMap<Short, NetVarMessage>();
    private boolean registered;

    private BSLCANMessageManipulator(CANConnection connection, CanID canID) {
        try {
            connection.addCANListener(canID, 8, this);
            registered = true;
        } catch (CommunicationException ex) {
            LogViewTransmitter.create().println(ILogView.DEVELOPER,
                    "BSL CAN listener registration failed: " + ex.getMessage());
        }
    }

    /**
     * If registration fails, the instance is returned but not cached, so the next call for the
     * same CanID tries to register again.
     */
    public static synchronized BSLCANMessageManipulator create(CANConnection connection, CanID canID) {
        BSLCANMessageManipulator man = canIDToManipulator.get(canID);
        if (man == null) {
            man = new BSLCANMessageManipulator(connection, canID);
            if (man.registered) {
                canIDToManipulator.put(canID, man);
            }
        }
        return man;
    }

    public static void clear(CANConnection connection) {
        Iterator<CanID> keys = canIDToManipulator.keySet().iterator();
        while (keys.hasNext()) {
            CanID canId = keys.next();
            connection.removeCANListener(canId, canIDToManipulator.get(canId));
        }
        canIDToManipulator.clear();
    }

    public NetVarMessage sendMessage(EsraDevice device, NetVarMessage message, boolean ackNeeded,
            int timeout) throws DeviceFailureException, DisconnectedException,
            ProtocolViolationException {
        Object answerLock = null;
        if (ackNeeded) {
            // A lock object is created once per service and then kept, so receive still accepts
            // answers for that service even when a later send needs no acknowledgement.
            synchronized (serviceAnswerLock) {
                answerLock = serviceAnswerLock.get(message.getData()[0]);
                if (answerLock == null) {
                    answerLock = new Object();
                    serviceAnswerLock.put(message.getData()[0], answerLock);
                }
            }
        }

        synchronized (serviceAnswer) {
            // Clearing the slot before sending stops an earlier answer for the same service from
            // being returned for this request.
            serviceAnswer.put(message.getData()[0], null);
        }
        message.setTimeStamp(System.currentTimeMillis());
        device.sendNetVarMessage(message);
        bslLogger.notifySentCANMessage(message);
        if (ackNeeded) {
            // Checking for the answer while holding answerLock prevents a lost wake-up. Because
            // receive stores and notifies under the same lock, an answer that arrives between the
            // send and the wait is seen here rather than waited for.
            synchronized (answerLock) {
                boolean missing;
                synchronized (serviceAnswer) {
                    missing = serviceAnswer.get(message.getData()[0]) == null;
                }
                if (missing) {
                    try {
                        // Returns on notify or after the timeout in milliseconds; a timeout of
                        // zero waits without limit. If it times out, the slot is still null, so
                        // the method returns null.
                        answerLock.wait(timeout);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        synchronized (serviceAnswer) {
            return serviceAnswer.get(message.getData()[0]);
        }
    }


    @Override
    public void receive(NetVarMessage message) {
        Object answerLock;
        synchronized (serviceAnswerLock) {
            // Answers for services that never had an acknowledged send have no lock, so they are
            // dropped without being logged.
            answerLock = serviceAnswerLock.get(message.getData()[0]);
        }
        if (answerLock != null) {
            synchronized (answerLock) {
                if (message.getData() != null && message.getData().length == 8) { // valid BSL answer
                    synchronized (serviceAnswer) {
                        serviceAnswer.put(message.getData()[0], message);
                    }
                    answerLock.notify();
                    bslLogger.notifyReceiveAnswer(message);
                }
                else {
                    LogViewTransmitter.create().println(ILogView.DEVELOPER,
                            "Invalid BSL answer detected: " +
                                    ((message.getData() == null) ? "null" : NumberUtils.toHexString(message.getData())));
                }
            }
        }
    }

    @Override
    public void processError(int error) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
