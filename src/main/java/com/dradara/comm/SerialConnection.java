/*
 * Fronts one serial port with three protocol connections, ESRA over CAN, DCU serial and DCU V3,
 * which share a single SerialPort object and are cached per type. connect tries them in a fixed
 * order, guarded by the hardware types the validator accepts, and keeps the first that both
 * connects and reports an accepted hardware type as currentConnection. The state, timestamp, board
 * and hardware queries then delegate to it and fall back to defaults when none is set.
 * connectionLock serialises connect and disconnect, and disconnectIsRunning lets a waiting
 * disconnect stop the remaining connect attempts.
 */
package com.dradara.comm;

import com.dradara.data.CommHwType;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CommHWTypeValidator;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.dcu.DcuConnection;
import com.dradara.esra.comm.dcu.DcuSerialDevice;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.dcuv3.DcuV3Device;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.EsraSerialDevice;
import com.dradara.esra.comm.directcan.SerialPort;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.HashMap;
import java.util.Map;

public class SerialConnection extends AbstractConnection {

    /**
     * Set by disconnect before it blocks on connectionLock, so a connect holding the lock skips
     * its remaining attempts; volatile because it is written outside the lock.
     */
    private volatile boolean disconnectIsRunning = false;
    private final Object connectionLock = new Object();
    AbstractConnection currentConnection;
    private enum Connection_type {ESRA, DCU_SERIAL, DCU_V3};
    private final SerialPort serialPort;
    private CommHWTypeValidator commHWTypeValidator = CommHWTypeValidator.getInstance();

    /**
     * At most one connection per type; createConnection fills it lazily, so repeated connect calls
     * reuse the same objects.
     */
    private final Map<Connection_type, AbstractConnection> connections = new HashMap<Connection_type, AbstractConnection>();

    public SerialConnection(IDevice device) {
        super(device);
        this.serialPort = new SerialPort();
        // Prebuilds all three connections; nothing is built while the device is null, and a
        // non-null device must be a SerialDevice because createConnection casts it.
        createConnection(Connection_type.ESRA);
        createConnection(Connection_type.DCU_SERIAL);
        createConnection(Connection_type.DCU_V3);
    }

    @Override
    public void connect() throws CommunicationException {
        synchronized (connectionLock) {
            // connect calls the locking disconnect from inside the lock, which works because
            // synchronized blocks are reentrant.
            if (currentConnection != null) {
                disconnect();
                currentConnection = null;
            }

            if (!disconnectIsRunning && !EsraComm.get().isStopping() && commHWTypeValidator.equals(CommHwType.ESRA_HW)) {
                setUpConnection(createConnection(Connection_type.ESRA));
            }
            // Each later attempt runs only if no earlier one left a connection, so the order is
            // ESRA, then DCU V3, then DCU serial.
            if (!disconnectIsRunning && !EsraComm.get().isStopping() && currentConnection == null && commHWTypeValidator.equals(CommHwType.DCU_V3_HW)) {
                setUpConnection(createConnection(Connection_type.DCU_V3));
            }
            // When the validator accepts both DCU_TCH_HW and DCU_V3_HW, only the DCU V3 connection
            // is tried.
            if (!disconnectIsRunning && !EsraComm.get().isStopping() && currentConnection == null && commHWTypeValidator.equals(CommHwType.DCU_TCH_HW) &&
                    !commHWTypeValidator.equals(CommHwType.DCU_V3_HW)) {
                setUpConnection(createConnection(Connection_type.DCU_SERIAL));
            }
        }
    }

    public void setCommHWTypeValidator(CommHWTypeValidator commHWTypeValidator) {
        this.commHWTypeValidator = commHWTypeValidator;
    }

    /**
     * Connect the given connection and keep it as the current connection only
     * if its hardware type is accepted by the validator.
     * @param connection the connection to set up
     */
    private void setUpConnection(AbstractConnection connection) {
        try {
            // Assigned before connect so the catch block can disconnect a half-opened connection.
            currentConnection = connection;
            currentConnection.connect();
            // A link that comes up but reports a rejected hardware type is closed and cleared,
            // leaving currentConnection null so the next attempt in connect may run.
            if (currentConnection.getConnectionState() == CONNECTION_STATE.CONNECTION_ESTABLISHED &&
                    !commHWTypeValidator.equals(currentConnection.getCommHwType())) {
                currentConnection.disconnect();
                currentConnection = null;
            }
        } catch (CommunicationException ex) {
            try {
                currentConnection.disconnect();
            } catch (CommunicationException ex1) {
            }
            currentConnection = null;
        }
    }

    @Override
    public void disconnect() throws CommunicationException {
        disconnectIsRunning = true;
        synchronized (connectionLock) {
            // Cleared once the lock is held, so later connect calls are not stopped by this
            // disconnect.
            disconnectIsRunning = false;
            if (currentConnection != null) {
                currentConnection.disconnect();
            }
        }
    }

    @Override
    public long getLastSentMessageTS() {
        if (currentConnection != null) {
            return currentConnection.getLastSentMessageTS();
        }
        // Zero stands for no timestamp while nothing is connected.
        return 0;
    }

    @Override
    public long getLastReceivedMessageTS() {
        if (currentConnection != null) {
            return currentConnection.getLastReceivedMessageTS();
        }
        return 0;
    }

    private AbstractConnection createConnection(Connection_type type) {
        AbstractConnection connection = connections.get(type);

        // Returns the cached instance, or null when the device is null and nothing was cached yet.
        if (getDevice() != null && connection == null) {
            SerialPortInformation port = ((SerialDevice) getDevice()).getPortInfo();
            switch (type) {
                case ESRA:
                    connection = new CANConnection(new EsraSerialDevice(port, serialPort, ((SerialDevice) getDevice()).getBaudrates()));
                    break;
                case DCU_SERIAL:
                    connection = new DcuConnection(new DcuSerialDevice(port, serialPort));
                    break;
                case DCU_V3:
                    connection = DcuV3Connection.createConnection(new DcuV3Device(port));
                    break;
            }
            connections.put(type, connection);
        }

        return connection;
    }

    @Override
    public String toString() {
        String defaultValue = "";
        if (getDevice() != null && ((SerialDevice) getDevice()).getPortInfo() != null) {
            defaultValue = (((SerialDevice) getDevice()).getPortInfo()).toString();
        }
        return currentConnection == null ? defaultValue : currentConnection.toString();
    }

    @Override
    public CONNECTION_STATE getConnectionState() {
        if (currentConnection != null) {
            return currentConnection.getConnectionState();
        }
        return CONNECTION_STATE.NO_DEVICE_FOUND;
    }

    @Override
    public BOARD_TYPE getBoardType() {
        if (currentConnection != null) {
            return currentConnection.getBoardType();
        }
        return super.getBoardType();
    }

    public AbstractConnection getCurrentConnection() {
        // Gives callers a NullConnection rather than null when nothing is connected.
        return currentConnection == null ? (AbstractConnection) NullConnection.get() : currentConnection;
    }

    @Override
    public CommHwType getCommHwType() {
        if (currentConnection != null) {
            return currentConnection.getCommHwType();
        }
        return CommHwType.NO_HW;
    }

    /**
     * Without a current TCH connection, returns the cached ESRA or DCU serial connection chosen by
     * the validator, which may not be connected, or null if it was never built.
     */
    public AbstractTCHConnection getTchConnection() {
        //First try to return the current connection if its a tchconnection
        if (currentConnection != null && currentConnection instanceof AbstractTCHConnection) {
            return (AbstractTCHConnection) currentConnection;
        } else if (commHWTypeValidator.equals(CommHwType.ESRA_HW)) {
            return (AbstractTCHConnection) connections.get(Connection_type.ESRA);
        } else {
            return (AbstractTCHConnection) connections.get(Connection_type.DCU_SERIAL);
        }
    }

    public DcuV3Connection getDcuV3Connection() {
        //Return the current connection only if it is a DCU V3 connection
        if (currentConnection != null && currentConnection instanceof DcuV3Connection) {
            return (DcuV3Connection) currentConnection;
        } else {
            return null;
        }
    }

}
