/*
 * Holds a named group of ManagedChannel objects bucketed by the IDataSource each channel reports,
 * plus an id, description and global flag. A source gets a bucket either empty through
 * addDataSource or when addManagedChannel first meets it, and removeDataSource drops the source
 * together with its channels. The map keeps first-insertion order, so the source lists returned
 * follow the order sources were first added.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Measurement channels grouped by their data sources.
 * 
 */
public class ChannelGroup implements Serializable, IMeasurementElement {

    /**
     * Holds -1 until setId is called.
     */
    private int id = -1;
    private String name;
    private String description;
    private Map<IDataSource, List<ManagedChannel>> managedChannels; // kept in insertion order
    private boolean global = false;

    public ChannelGroup(String name) {

        this.name = name;
        this.managedChannels = new LinkedHashMap<>();
    }

    public void addDataSource(IDataSource ids) {

        // Adding a source that is already present does nothing, so its current channel list is
        // kept rather than replaced with an empty one.
        if (!managedChannels.containsKey(ids)) {
            managedChannels.put(ids, new ArrayList<>());
        }
    }

    public void removeDataSource(IDataSource ids) {

        managedChannels.remove(ids);
    }

    /**
     * Creates the ManagedChannel, files it under the channel's own data source (creating that
     * bucket if missing) and returns it; adding the same channel twice yields two separate
     * entries.
     */
    public ManagedChannel addManagedChannel(IDSChannel channel, boolean measured, boolean selectedByHand) {

        IDataSource ids = channel.getDataSource();
        ManagedChannel mc = new ManagedChannel(channel, measured, selectedByHand);
        if (!managedChannels.containsKey(ids)) {
            managedChannels.put(ids, new ArrayList<>());
        }
        managedChannels.get(ids).add(mc);
        return mc;
    }

    public List<IDataSource> getDataSources() {

        // Returns a copy of the keys in insertion order, so callers can change the list without
        // affecting the group.
        return new ArrayList<>(managedChannels.keySet());
    }

    public <E extends IDataSource> List<E> getDataSources(Class<E> dsClass) {

        List<E> ret = new ArrayList<>();
        for (IDataSource ds : this.managedChannels.keySet()) {
            if (dsClass.isInstance(ds)) {
                ret.add((E) ds);
            }
        }

        return ret;
    }

    public boolean containsDataSource(IDataSource ds) {

        return managedChannels.keySet().contains(ds);
    }

    @Override
    public int getId() {

        return id;
    }

    @Override
    public void setId(int id) {

        this.id = id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public String getDescription() {

        return description;
    }

    public Map<IDataSource, List<ManagedChannel>> getManagedChannels() {

        // Returns the field itself, so changes callers make to the map or its lists alter this
        // group directly.
        return managedChannels;
    }

    public List<ManagedChannel> getManagedChannels(IDataSource ds) {

        // Returns null for a source that was never added or has been removed.
        return managedChannels.get(ds);
    }

    public boolean isGlobal() {

        return this.global;
    }

    public void setGlobal(boolean global) {

        this.global = global;
    }

    @Override
    public String toString() {

        return "ChannelGroup{"
                + "name=" + name
                + ", managedChannels=" + managedChannels
                + '}';
    }
}
