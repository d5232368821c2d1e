package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

/**
 * Describes a channel which is used in the measurement.
 */
public class MeasuredChannel implements IChannel, IMeasurementElement {

    /**
     * the underlying IDSChannel which is wrapped in this MeasuredChannel
     */
    private IDSChannel channel;

    /**
     * the connection the channel belongs to
     */
    private Connection connection;

    /**
     * the number of references to this measured channel
     */
    private int referenceCount = 0;
    
    /**
     * Stays -1 until setId assigns an id.
     */
    private int id = -1;

    /**
     * Creates a new instance of MeasuredChannel
     *
     * @param channel the IDSChannel representing this channel
     * @param connection the connection the channel belongs to
     */
    public MeasuredChannel(IDSChannel channel, Connection connection) {
        this.channel = channel;
        this.connection = connection;
    }

    @Override
    public String getDescription() {
        return channel.getDescription();
    }

    @Override
    public String getName() {
        return channel.getName();
    }

    /**
     * retrieves the path of this channel. First entry is the connection
     * identifier remaining entries are the structure of the underlying IDSChannel .
     *
     * @return path of this MeasuredChannel
     */
    @Override
    public String[] getPath() {
        // Returns null when either the channel or the connection is null. Example: connection name
        // "C1" and channel path {"A", "B"} give {"C1", "A", "B"}.
        String[] path = null;
        if (channel != null && connection != null) {
            String[] channelPath = channel.getPath();
            path = new String[channelPath.length + 1];
            path[0] = connection.getName();

            for (int i = 0; i < channelPath.length; i++) {
                path[1 + i] = channelPath[i];
            }
        }

        return path;
    }

    /**
     * retrieves the original path of this channel. First entry is the
     * connection identifier remaining entries are the structure of the
     * underlying IDSChannel .
     *
     * @return original path of this MeasuredChannel
     */
    @Override
    public String[] getOriginalPath() {
        // Same layout as getPath, but the first entry is still the connection's current name, not
        // an original one. Returns null when the channel or the connection is null.
        String[] path = null;
        if (channel != null && connection != null) {
            String[] channelPath = channel.getOriginalPath();
            path = new String[channelPath.length + 1];
            path[0] = connection.getName();

            for (int i = 0; i < channelPath.length; i++) {
                path[1 + i] = channelPath[i];
            }
        }

        return path;
    }

    @Override
    public IDataSource getDataSource() {
        return channel.getDataSource();
    }

    @Override
    public IChannel clone() {
        // The clone shares the same connection and keeps the reference count. The id is not
        // copied, so the clone starts at -1.
        MeasuredChannel theClone = new MeasuredChannel((IDSChannel) ((IChannel) channel).clone(), connection);
        theClone.referenceCount = referenceCount;
        return theClone;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public IDSChannel getChannel() {
        return channel;
    }

    public void setChannel(IDSChannel channel) {
        this.channel = channel;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    /**
     * MeasuredChannelGroup treats a count above zero as active. No range check is made here.
     */
    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    public String getUnit() {
        return channel.getUnit();
    }

    @Override
    public void setName(String name) {
        // Renaming is not supported: this always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getOriginalName() {
        return channel.getOriginalName();
    }

    @Override
    public String getOriginalNameMLS() {
        return channel.getOriginalNameMLS();
    }

}
