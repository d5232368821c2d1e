package com.dradara.esra.comm;

import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.CommunicationMessageTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

/**
 * Entry point of the communication layer. It holds the selected device and the connection manager
 * that keeps the connections of the device. Selecting a device closes the previous one, opens the
 * new one, lets it create its connections and connects them.
 */
public class EsraComm {

    private static final EsraComm INSTANCE = new EsraComm();

    private ConnectionManager connectionManager;

    private IDevice device = NullDevice.create();

    private volatile boolean stopping = false;

    /** Whether connections of a newly selected device are connected at once. */
    private boolean connectDevice = true;

    private EsraComm() {
    }

    public static EsraComm get() {
        return INSTANCE;
    }

    /**
     * @param superviseConnections whether the {@link ConnectionSupervisor} keeps the connections
     *            of the device connected
     */
    public void initEsraComm(ConnectionManager manager, boolean superviseConnections) {
        initEsraComm(manager, superviseConnections, true);
    }

    /**
     * @param superviseConnections whether the {@link ConnectionSupervisor} keeps the connections
     *            of the device connected
     * @param connectDevice whether the connections of a selected device are connected at once
     */
    public void initEsraComm(ConnectionManager manager, boolean superviseConnections, boolean connectDevice) {
        synchronized (this) {
            stopping = false;
            this.connectionManager = manager;
            this.connectDevice = connectDevice;
        }
        manager.init();
        if (superviseConnections) {
            ConnectionSupervisor.get().start();
        }
    }

    /**
     * Stops supervision, disconnects and drops all connections and closes the device.
     */
    public void exitEsraComm() {
        stopping = true;
        ConnectionSupervisor.get().stop();
        ConnectionManager manager;
        IDevice oldDevice;
        synchronized (this) {
            manager = connectionManager;
            oldDevice = device;
            connectionManager = null;
        }
        if (manager != null) {
            for (AbstractConnection connection : manager.getAllConnections()) {
                disconnectQuietly(connection);
            }
            manager.clear();
        }
        if (oldDevice != null) {
            oldDevice.close();
        }
    }

    /**
     * @return true while the communication is being shut down
     */
    public boolean isStopping() {
        return stopping;
    }

    public synchronized ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public synchronized IDevice getDevice() {
        return device;
    }

    /**
     * Selects the device; its connections are opened in the background.
     */
    public void setDevice(IDevice newDevice) {
        setDevice(newDevice, false);
    }

    /**
     * Selects the device; its connections are opened in the background.
     *
     * @param force reopen the device even when it is the selected one
     */
    public void setDevice(IDevice newDevice, boolean force) {
        final IDevice selected = exchangeDevice(newDevice, force);
        if (selected != null) {
            Thread opener = new Thread("EsraComm.openDevice") {
                @Override
                public void run() {
                    openDevice(selected);
                }
            };
            opener.setDaemon(true);
            opener.start();
        }
    }

    /**
     * Selects the device and returns when its connections were tried once.
     */
    public void setDeviceAndWait(IDevice newDevice) {
        IDevice selected = exchangeDevice(newDevice, true);
        if (selected != null) {
            openDevice(selected);
        }
    }

    /**
     * Releases the old device and stores the new one.
     *
     * @return the device to open, or null when nothing changed
     */
    private IDevice exchangeDevice(IDevice newDevice, boolean force) {
        IDevice oldDevice;
        IDevice selected = newDevice == null ? NullDevice.create() : newDevice;
        synchronized (this) {
            if (selected == device && !force) {
                return null;
            }
            oldDevice = device;
            device = selected;
        }
        releaseDevice(oldDevice);
        CommunicationDeviceTransmitter.get().setDevice(selected);
        return selected;
    }

    private void releaseDevice(IDevice oldDevice) {
        ConnectionManager manager = getConnectionManager();
        if (manager != null && oldDevice != null) {
            for (AbstractConnection connection : manager.getConnections(oldDevice)) {
                disconnectQuietly(connection);
                manager.removeConnection(connection);
            }
        }
        if (oldDevice != null) {
            oldDevice.close();
        }
    }

    /**
     * Initialises the device, lets it create its connections and connects them. Failures are
     * reported through the {@link CommunicationMessageTransmitter}.
     */
    private void openDevice(IDevice selected) {
        ConnectionManager manager = getConnectionManager();
        if (manager == null || stopping) {
            return;
        }
        try {
            if (!selected.isInitialized()) {
                selected.initDevice();
            }
            selected.createConnections();
            if (connectDevice) {
                for (AbstractConnection connection : manager.getConnections(selected)) {
                    if (getDevice() != selected) {
                        break;
                    }
                    connection.connect();
                }
            }
        } catch (CommunicationException e) {
            LogViewTransmitter.create().println(ILogView.CUSTOMER, "Device " + selected + " could not be opened: " + e.getMessage());
            CommunicationMessageTransmitter.create().showMessage(
                    KBResourceBundle.getBundle(AbstractConnection.RESOURCE_BUNDLE).getString("Communication_error"),
                    String.valueOf(e.getMessage()), e);
        }
        ConnectionSupervisor.get().wakeUp();
    }

    private static void disconnectQuietly(AbstractConnection connection) {
        try {
            connection.disconnect();
        } catch (CommunicationException e) {
            // the connection is dropped anyway
        }
    }
}
