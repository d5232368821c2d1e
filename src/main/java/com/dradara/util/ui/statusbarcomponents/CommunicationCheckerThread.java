/*
 * Polls every connection of the measurement container once per second and reports a combined state
 * and an HTML tooltip to ConnectionStatusHandler. start creates a javax.swing.Timer whose action
 * runs run on the event dispatch thread. stopThread stops it and forces the DISCONNECTED state.
 * Both methods are synchronized and idempotent: a second start while running does nothing, and
 * stop when not running does not touch the handler.
 */
package com.dradara.util.ui.statusbarcomponents;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.statusbarcomponents.handler.ConnectionStatusHandler;

import java.util.List;

import javax.swing.Timer;

/**
 * Regular check the state of the communication, visualize the state of each
 * communication channel on the common tooltip and set the main state for the
 * simple iconic presentation.
 */
public class CommunicationCheckerThread  {

    // time since the last RX and TX; if either is more recent than this,
    // we are in communicating state
    private static final long ACTIVE_COMMUNICATION_TIMEOUT = 500;

    private Timer timer;

    private ConnectionStatusHandler cStatus;
    private MeasurementContainer mc;

    public CommunicationCheckerThread(ConnectionStatusHandler cStatus, MeasurementContainer mc) {
        this.cStatus = cStatus;
        this.mc = mc;

    }

    public synchronized void stopThread() {
        if (timer != null) {
            timer.stop();
            timer = null;
            // Reported only when a running timer was actually stopped.
            cStatus.setCommunicationStatus(STATE.DISCONNECTED, null);
        }
    }

    public synchronized void start() {
        if (timer == null) {
            timer = new Timer(1000, e -> run());
            timer.start();
        }
    }

    /**
     * Produces one tooltip line such as "Port1 - state", wrapped in <b> when bold.
     */
    private String format(String connectionName, boolean bold, String state) {
        return bold ? "<b>" + connectionName + " - " + state + "</b>" : connectionName + " - " + state;
    }

    private void run() {
        try {
            if (mc.getConnectionContainer() != null) {
                List<Connection> connections = mc.getConnectionContainer().getConnectionLists();
                if (connections != null) {
                    // Starts from CONNECTED and can only be lowered to DISCONNECTED, or raised to
                    // COMMUNICATE while still CONNECTED. Once a connection forces DISCONNECTED, a
                    // later active connection cannot raise it again.
                    STATE globalState = connections.isEmpty() ? STATE.DISCONNECTED : STATE.CONNECTED;
                    StringBuffer sb = new StringBuffer();
                    boolean bold = false;
                    String state = "";
                    for (Connection connection : connections) {

                        IConnectionImpl connectionImpl = mc.getConnectionContainer()
                                .getConnectionImpl(connection);

                        // Connections without an implementation get no tooltip line and do not
                        // affect the state.
                        if (connectionImpl != null) {
                            bold = false;
                            state = "";
                            switch (connectionImpl.getConnectionState()) {
                                case COLLISION_DETECTED:
                                    bold = true;
                                    state = STATE.NO_COMMUNICATION.getStateString();
                                    globalState = STATE.DISCONNECTED;
                                    break;
                                case CONNECTION_ESTABLISHED:
                                    // Stale only when both timestamps are at least the timeout
                                    // old; for example, a last RX at 1000 and TX at 900 with the
                                    // clock at 1600 gives 1500 and 1400, both not after 1600, so
                                    // the line reads no-communication.
                                    if (connectionImpl
                                            .getLastReceivedMessageTS() + ACTIVE_COMMUNICATION_TIMEOUT <= System
                                            .currentTimeMillis()
                                            && connectionImpl.getLastSentMessageTS() + ACTIVE_COMMUNICATION_TIMEOUT <= System
                                            .currentTimeMillis()) {
                                        state = STATE.NO_COMMUNICATION.getStateString();
                                    } else {
                                        if (globalState == STATE.CONNECTED) {
                                            globalState = STATE.COMMUNICATE;
                                        }
                                        state = STATE.COMMUNICATE.getStateString();
                                    }
                                    break;
                                // No break here: a missing device is shown in bold, then shares
                                // the disconnected handling of DEVICE_INITIALIZED.
                                case NO_DEVICE_FOUND:
                                    bold = true;
                                case DEVICE_INITIALIZED:
                                    state = STATE.DISCONNECTED.getStateString();
                                    globalState = STATE.DISCONNECTED;
                                    break;
                                // Other states add a line with an empty state text and leave the
                                // global state unchanged.
                                default:
                                    break;
                            }
                            // Lines are joined with <br>, which KBJLabel counts to size its
                            // tooltip position.
                            if (sb.length() > 0) {
                                sb.append("<br>");
                            }
                            sb.append(format(connection.getName(), bold, state));
                        }
                    }
                    // Passes a null tooltip when no connection produced a line, including an empty
                    // list.
                    cStatus.setCommunicationStatus(globalState, sb.length() > 0 ? sb.toString() : null);
                } else {
                    cStatus.setCommunicationStatus(STATE.DISCONNECTED, null);
                }
            } else {
                cStatus.setCommunicationStatus(STATE.DISCONNECTED, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            cStatus.setCommunicationStatus(STATE.DISCONNECTED, null);
        }
    }
}
