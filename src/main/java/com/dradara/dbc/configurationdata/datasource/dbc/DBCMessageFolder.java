package com.dradara.dbc.configurationdata.datasource.dbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder of one CAN message of a DBC data source, holding a channel per signal. All channels
 * of the message share its length (the net variable size).
 */
public class DBCMessageFolder implements Serializable {

    private DBCFolder parent;
    private final String folderName;
    private int length;
    private List<DBCSniffedVariableChannel> channels = new ArrayList<>();

    /**
     * @param parent the DBC folder of the data source
     * @param folderName name of the message
     * @param length length of the message in bytes
     */
    public DBCMessageFolder(DBCFolder parent, String folderName, Integer length) {
        this.parent = parent;
        this.folderName = folderName;
        this.length = length;
    }

    public DBCFolder getParent() {
        return parent;
    }

    public void setParent(DBCFolder parent) {
        this.parent = parent;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<DBCSniffedVariableChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<DBCSniffedVariableChannel> channels) {
        this.channels = channels;
    }

    @Override
    public String toString() {
        return folderName;
    }
}
