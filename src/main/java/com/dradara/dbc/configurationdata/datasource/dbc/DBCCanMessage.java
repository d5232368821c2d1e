package com.dradara.dbc.configurationdata.datasource.dbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A CAN message (BO_ line) of a DBC file with its signals.
 */
public class DBCCanMessage implements Serializable {

    private final int id;
    private final String name;
    private final int length;
    private final List<Signal> signals;

    /**
     * @param id CAN ID of the message
     * @param name name of the message
     * @param length length of the message in bytes (1 to 8)
     * @param signals the signals; the list is kept, so signals added to it belong to the message
     */
    public DBCCanMessage(int id, String name, int length, ArrayList<Signal> signals) {
        this.id = id;
        this.name = name;
        this.length = length;
        this.signals = signals;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public List<Signal> getSignals() {
        return signals;
    }

    @Override
    public String toString() {
        return "BO_ " + id + " " + name + ": " + length + " " + signals;
    }
}
