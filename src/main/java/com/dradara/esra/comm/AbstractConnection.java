package com.dradara.esra.comm;

import com.dradara.data.CommHwType;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.util.KBResourceBundle;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A connection to a unit over a device. It keeps its state and the times of the last sent and
 * received message, and tells the registered {@link IConnectionStateListener}s when it is
 * established or lost.
 */
public abstract class AbstractConnection {

    public enum CONNECTION_STATE {
        NO_DEVICE_FOUND, DEVICE_INITIALIZED, CONNECTION_ESTABLISHED, COLLISION_DETECTED
    }

    /**
     * Kind of board at the other end, shown in the status bar.
     */
    public enum BOARD_TYPE {
        NO_BOARD("/com/dradara/util/graphics/icons/unknown_board.gif"),
        ESRA("/com/dradara/brick/graphics/toolbarButtons/Esra.gif"),
        ESRA_X("/com/dradara/brick/graphics/toolbarButtons/Esra.gif"),
        DCU("/com/dradara/brick/graphics/toolbarButtons/Dcu.gif"),
        DCU_X("/com/dradara/brick/graphics/toolbarButtons/Dcu.gif");

        private final String iconPath;
        private Icon icon;
        private String tooltip;

        BOARD_TYPE(String iconPath) {
            this.iconPath = iconPath;
        }

        /**
         * @return the icon, or null when the image is not there
         */
        public synchronized Icon getStateIcon() {
            if (icon == null) {
                URL url = BOARD_TYPE.class.getResource(iconPath);
                if (url != null) {
                    icon = new ImageIcon(url);
                }
            }
            return icon;
        }

        public synchronized String getTooltip() {
            if (tooltip == null) {
                reloadTooltipStringFromResourceBundle();
            }
            return tooltip;
        }

        /** Reads the tooltip again, e.g. after the language changed. */
        public synchronized void reloadTooltipStringFromResourceBundle() {
            tooltip = KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("BOARD_TYPE." + name());
        }
    }

    public static final String RESOURCE_BUNDLE = "com/dradara/esra/comm/CommResourceBundle";

    private static final List<IConnectionStateListener> stateListeners = new CopyOnWriteArrayList<IConnectionStateListener>();

    /** Interval in which {@link #waitForConnection(AbstractConnection, long)} looks at the state. */
    private static final long WAIT_POLL_MS = 20;

    protected CONNECTION_STATE connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;

    private final IDevice device;

    private volatile long lastSentMessageTS;

    private volatile long lastReceivedMessageTS;

    public AbstractConnection(IDevice device) {
        this.device = device;
    }

    public abstract void connect() throws CommunicationException;

    public abstract void disconnect() throws CommunicationException;

    public IDevice getDevice() {
        return device;
    }

    public CONNECTION_STATE getConnectionState() {
        return connectionState;
    }

    public long getLastSentMessageTS() {
        return lastSentMessageTS;
    }

    public void setLastSentMessageTS(long timeStamp) {
        lastSentMessageTS = timeStamp;
    }

    public long getLastReceivedMessageTS() {
        return lastReceivedMessageTS;
    }

    public void setLastReceivedMessageTS(long timeStamp) {
        lastReceivedMessageTS = timeStamp;
    }

    /**
     * @return the board at the other end; NO_BOARD unless the connection is established
     */
    public BOARD_TYPE getBoardType() {
        return BOARD_TYPE.NO_BOARD;
    }

    public CommHwType getCommHwType() {
        return CommHwType.NO_HW;
    }

    /** Tells the listeners that this connection is established. */
    protected void fireConnectionState() {
        for (IConnectionStateListener listener : stateListeners) {
            listener.stateChanged(IConnectionStateListener.CONNECTED, this);
        }
    }

    /** Tells the listeners that this connection is lost. */
    protected void fireDisConnectionState() {
        for (IConnectionStateListener listener : stateListeners) {
            listener.stateChanged(IConnectionStateListener.DISCONNECTED, this);
        }
    }

    public static void addConnectionStateListener(IConnectionStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public static void removeConnectionStateListener(IConnectionStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Waits until the connection is established.
     *
     * @param timeout longest wait in ms
     * @throws DisconnectedException when there is no connection or it is not established in time
     */
    public static void waitForConnection(AbstractConnection connection, long timeout) throws DisconnectedException {
        if (connection == null) {
            throw new DisconnectedException();
        }
        long end = System.currentTimeMillis() + timeout;
        while (connection.getConnectionState() != CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new DisconnectedException("Connection not established within " + timeout + " ms");
            }
            try {
                Thread.sleep(Math.min(WAIT_POLL_MS, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new DisconnectedException();
            }
        }
    }
}
