package com.dradara.esra.comm;

import com.dradara.esra.comm.exception.CommunicationException;

/**
 * Keeps the connections of the selected device connected: every {@link #PERIOD} ms (or at once
 * after {@link #wakeUp()}) it connects those that are not established. It also holds the switches
 * of the communication loggers.
 */
public class ConnectionSupervisor {

    /** ms between two checks. */
    public static final long PERIOD = 2000;

    private static final ConnectionSupervisor INSTANCE = new ConnectionSupervisor();

    private static volatile boolean esraCommunicationLoggerEnabled = false;

    private static volatile boolean dcuCommunicationLoggerEnabled = false;

    private final Object lock = new Object();

    private Thread thread;

    private boolean wakeUpRequested = false;

    private ConnectionSupervisor() {
    }

    public static ConnectionSupervisor get() {
        return INSTANCE;
    }

    public void start() {
        synchronized (lock) {
            if (thread != null) {
                return;
            }
            thread = new Thread("ConnectionSupervisor") {
                @Override
                public void run() {
                    supervise(this);
                }
            };
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void stop() {
        synchronized (lock) {
            thread = null;
            lock.notifyAll();
        }
    }

    /** Makes the next check happen now. */
    public void wakeUp() {
        synchronized (lock) {
            wakeUpRequested = true;
            lock.notifyAll();
        }
    }

    private void supervise(Thread self) {
        while (true) {
            synchronized (lock) {
                if (thread != self) {
                    return;
                }
                if (!wakeUpRequested) {
                    try {
                        lock.wait(PERIOD);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                wakeUpRequested = false;
                if (thread != self) {
                    return;
                }
            }
            checkConnections();
        }
    }

    /**
     * Connects every connection of the selected device that is neither established nor in a
     * collision.
     */
    void checkConnections() {
        EsraComm comm = EsraComm.get();
        ConnectionManager manager = comm.getConnectionManager();
        if (manager == null || comm.isStopping()) {
            return;
        }
        for (AbstractConnection connection : manager.getConnections(comm.getDevice())) {
            AbstractConnection.CONNECTION_STATE state = connection.getConnectionState();
            if (state != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED
                    && state != AbstractConnection.CONNECTION_STATE.COLLISION_DETECTED) {
                try {
                    connection.connect();
                } catch (CommunicationException e) {
                    // tried again in the next period
                }
            }
        }
    }

    public static boolean isEsraCommunicationLoggerEnabled() {
        return esraCommunicationLoggerEnabled;
    }

    public static void setEsraCommunicationLoggerEnabled(boolean enabled) {
        esraCommunicationLoggerEnabled = enabled;
    }

    public static boolean isDcuCommunicationLoggerEnabled() {
        return dcuCommunicationLoggerEnabled;
    }

    public static void setDcuCommunicationLoggerEnabled(boolean enabled) {
        dcuCommunicationLoggerEnabled = enabled;
    }
}
