package com.dradara.measurement.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

/**
 * A named connection of a measurement configuration. The descriptor tells how the device is
 * reached; an active connection takes part in the measurement with its measured channel group.
 * Connections are told apart by identity, so renaming keeps them usable as map keys.
 */
public class Connection implements IConnection, IMeasurementElement {

    private static final long serialVersionUID = 1L;

    private String name;

    private IConnectionDescriptor descriptor;

    /**
     * Stays -1 until an id is assigned.
     */
    private int id = -1;

    /**
     * A new connection is not active.
     */
    private boolean active;

    public Connection(String name, IConnectionDescriptor descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IConnectionDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(IConnectionDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The default connection is the one that uses the default descriptor, i.e. the connection
     * settings of the program.
     */
    public boolean isDefault() {
        return descriptor instanceof DefaultConnectionDescriptor;
    }

    @Override
    public String toString() {
        return name;
    }
}
