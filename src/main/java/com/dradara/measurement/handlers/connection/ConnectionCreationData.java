/*
 * Mutable holder that pairs a connection implementation with a flag.
 */
package com.dradara.measurement.handlers.connection;

import com.dradara.measurement.comm.IConnectionImpl;

public class ConnectionCreationData {

    private IConnectionImpl ac;
    /**
     * The flag stays false until setNewlyCreated is called.
     */
    private boolean newlyCreated = false;

    public IConnectionImpl getConnection() {
        return ac;
    }
    public void setConnection(IConnectionImpl ac) {
        this.ac = ac;
    }
    public boolean isNewlyCreated() {
        return newlyCreated;
    }
    public void setNewlyCreated(boolean newlyCreated) {
        this.newlyCreated = newlyCreated;
    }
    
}
