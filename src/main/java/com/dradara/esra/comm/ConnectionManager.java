package com.dradara.esra.comm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the connections that the devices created.
 */
public abstract class ConnectionManager {

    protected List<AbstractConnection> connections = new CopyOnWriteArrayList<AbstractConnection>();

    /**
     * Called when {@link EsraComm} is initialised with this manager. By default it creates the
     * connections of the current device.
     */
    protected void init() {
        IDevice device = EsraComm.get().getDevice();
        if (device != null) {
            device.createConnections();
        }
    }

    public void addConnection(AbstractConnection connection) {
        if (connection != null && !connections.contains(connection)) {
            connections.add(connection);
        }
    }

    public void removeConnection(AbstractConnection connection) {
        connections.remove(connection);
    }

    /**
     * @return a copy of the connections
     */
    public List<AbstractConnection> getAllConnections() {
        return new ArrayList<AbstractConnection>(connections);
    }

    /**
     * @return the connections running over the given device
     */
    public List<AbstractConnection> getConnections(IDevice device) {
        List<AbstractConnection> result = new ArrayList<AbstractConnection>();
        for (AbstractConnection connection : connections) {
            if (connection.getDevice() == device) {
                result.add(connection);
            }
        }
        return result;
    }

    public void clear() {
        connections.clear();
    }
}
