/*
 * Polls the current device connection in a background loop and pushes a connection state and board
 * type into the status bar handlers passed to the constructor. Each pass takes the Ethernet
 * connection if the current device is an EthernetDevice, otherwise the device connection. It then
 * classifies the connection as missing, colliding, invalid or valid. For a valid link it compares
 * the last sent and received timestamps against a 400 ms window to pick a traffic state. The pause
 * after each pass adapts: 1000 ms for no connection, a collision or an invalid state, 100 ms
 * during traffic, and 200 ms otherwise.
 */
package com.dradara.brick.framework.statusbarcomponents;

import com.dradara.brick.framework.statusbarcomponents.handler.ConnectedSystemHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectionStatusHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectionTypeHandler;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractConnection.BOARD_TYPE;
import com.dradara.esra.comm.AbstractConnection.CONNECTION_STATE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.winst.comm.WinstConnectionManager;

public class CommunicationCheckerThread extends Thread {
    ConnectedSystemHandler connectedSystemHandler;
    ConnectionStatusHandler connectionStatusHandler;
    ConnectionTypeHandler connectionTypeHandler;

    /**
     * Volatile so that a stopThread call from another thread is seen here. The loop reads it once
     * per pass, so it exits only after the current pass and sleep finish.
     */
    private volatile boolean isRunning = true;

    public CommunicationCheckerThread(ConnectedSystemHandler cSystem, ConnectionStatusHandler cStatus, ConnectionTypeHandler cType) {
        super("CommunicationCheckerThread");
        connectionStatusHandler = cStatus;
        connectedSystemHandler = cSystem;
        connectionTypeHandler = cType;
    }

    public void stopThread() {
        isRunning = false;
    }

    @Override
    public void run() {
        long wait = 200;

        for (; isRunning;) {
            // Reset on every pass so that a previous pass's wait does not carry over. Branches
            // that leave it untouched, including the exception path, sleep 200 ms.
            wait = 200;
            try {

                AbstractConnection connection = null;
                // A null device fails the instanceof test, so it falls through to the device
                // connection.
                if (EsraComm.get().getDevice() instanceof EthernetDevice) {
                    connection = WinstConnectionManager.getInstance().getEthernetConnection();
                } else {
                    connection = WinstConnectionManager.getInstance().getDeviceConnection();
                }
                if (connection == null) {
                    connectionStatusHandler.setState(STATE.DISCONNECTED);
                    connectedSystemHandler.setBoardType(BOARD_TYPE.NO_BOARD);
                    wait = 1000;
                } else {
                    // Collision is tested before the connection state, so a colliding Ethernet
                    // link shows COLLISION whatever state it reports.
                    if (connection instanceof EthernetConnection && ((EthernetConnection) connection).isCollision()) {
                        handleCollision((EthernetConnection) connection);
                        wait = 1000;
                    } else if (connection.getConnectionState() == CONNECTION_STATE.NO_DEVICE_FOUND
                            || connection.getConnectionState() == CONNECTION_STATE.DEVICE_INITIALIZED) {
                        // connection invalid
                        connectionStatusHandler.setState(STATE.DISCONNECTED);
                        // In an invalid state an Ethernet link keeps its board type only for DCU_X
                        // or ESRA_X; any other Ethernet board is shown as NO_BOARD. Non-Ethernet
                        // connections always keep their reported board type.
                        if (connection instanceof EthernetConnection && connection.getBoardType() != BOARD_TYPE.DCU_X
                                && connection.getBoardType() != BOARD_TYPE.ESRA_X) {
                            connectedSystemHandler.setBoardType(BOARD_TYPE.NO_BOARD);
                        } else {
                            connectedSystemHandler.setBoardType(connection.getBoardType());
                        }
                        wait = 1000;
                    } else {
                        // connection valid
                        if (connection.getLastReceivedMessageTS() + 400 > System.currentTimeMillis()
                                && connection.getLastSentMessageTS() + 400 > System.currentTimeMillis()) {
                            // sync
                            connectionStatusHandler.setState(STATE.COMMUNICATE);
                            // Both timestamps fall within the last 400 ms. For example, at now =
                            // 10,000 with received = 9,700 and sent = 9,800, both sums exceed now,
                            // giving COMMUNICATE. If received were 9,500, its sum of 9,900 fails,
                            // leaving only the send test true, giving SENT_MSG.
                            wait = 100;
                        } else if (connection.getLastSentMessageTS() + 400 > System.currentTimeMillis()) {
                            // send
                            connectionStatusHandler.setState(STATE.SENT_MSG);
                            wait = 100;
                        } else if (connection.getLastReceivedMessageTS() + 400 > System.currentTimeMillis()) {
                            // receive
                            connectionStatusHandler.setState(STATE.RECEIVED_MSG);
                            wait = 100;
                        } else {
                            // neither sync, nor send nor receive active
                            connectionStatusHandler.setState(STATE.CONNECTED);
                            // Device and board type are refreshed only in this idle connected
                            // state; the traffic states leave whatever was last set. A null device
                            // updates the status alone.
                            IDevice device = EsraComm.get().getDevice();
                            if (device != null) {
                                connectionTypeHandler.setDevice(device);
                                connectedSystemHandler.setBoardType(connection.getBoardType());
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception while polling shows DISCONNECTED with NO_BOARD. The wait stays 200
                // ms, so polling resumes after a short pause.
                connectionStatusHandler.setState(STATE.DISCONNECTED);
                connectedSystemHandler.setBoardType(BOARD_TYPE.NO_BOARD);
            }

            try {
                // An interrupt only ends the sleep early; the loop continues while isRunning stays
                // true.
                Thread.sleep(wait);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Shows COLLISION with the board type the colliding connection reports.
     */
    protected void handleCollision(EthernetConnection connection) {
        connectionStatusHandler.setState(STATE.COLLISION);
        connectedSystemHandler.setBoardType(connection.getBoardType());
    }

}
