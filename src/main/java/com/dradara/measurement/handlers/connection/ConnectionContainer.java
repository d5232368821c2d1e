/*
 * Keeps a synchronized registry that maps each Connection to its IConnectionImpl and to the
 * boolean flag given when it was added. Both maps always hold the same keys, because entries are
 * added and removed from them together.
 */
package com.dradara.measurement.handlers.connection;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.connection.Connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionContainer {
    
    private HashMap<Connection, IConnectionImpl> connectionToIConnectionImpl = new HashMap<>();
    private HashMap<Connection, Boolean> connectionToCreated = new HashMap<>();
    
    public synchronized void addConnectionImpl(Connection connection, IConnectionImpl ac, boolean created) {
        // Only the first registration for a key is kept; a later add for the same connection is
        // ignored, and so is its flag.
        if(!connectionToIConnectionImpl.containsKey(connection)) {
            connectionToIConnectionImpl.put(connection, ac);
            connectionToCreated.put(connection, created);
        }
    }
    
    public synchronized IConnectionImpl getConnectionImpl(Connection connection) {
        return connectionToIConnectionImpl.get(connection);
    }

    public synchronized boolean isCreated(Connection connection) {
        // Unboxing throws NullPointerException for a connection that was never added.
        return connectionToCreated.get(connection);
    }
    
    public synchronized void removeConnectionImpl(IConnectionImpl ac) {
        Connection c = null;
        for(Map.Entry<Connection, IConnectionImpl> entry : connectionToIConnectionImpl.entrySet()) {
            // Matches on reference identity, not equals, and removes only the first connection
            // found for that implementation.
            if(entry.getValue() == ac) {
                c = entry.getKey();
                break;
            }
        }
        if(c != null) {
            connectionToIConnectionImpl.remove(c);
            connectionToCreated.remove(c);
        }
    }
    
    public synchronized List<Connection> getConnectionLists() {
        List<Connection> connections = new ArrayList<>();
        // Returns a copy, so callers can iterate it without holding this object's lock.
        connections.addAll(connectionToIConnectionImpl.keySet());
        return connections;
    };
    
}
