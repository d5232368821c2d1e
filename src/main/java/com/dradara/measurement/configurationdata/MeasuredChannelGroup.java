/*
 * Holds the measured channels of one connection in insertion order, without duplicates, and
 * derives views from their reference counts. A channel counts as active only when its reference
 * count is above zero. getName is the connection's name. getDataSources collects the distinct
 * sources of all channels. getDSActiveMeasuredChannel asks whether an active channel comes from
 * exactly the given data source class. The id starts at -1 until setId is called.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeasuredChannelGroup implements Serializable, IMeasurementElement {
    
    private Connection connection;
    /**
     * Uniqueness by equals is enforced only in addMeasuredChannel.
     */
    private List<MeasuredChannel> measuredChannels = new ArrayList<MeasuredChannel>();
    private int id = -1;
    
    public MeasuredChannelGroup(Connection connection){
        this.connection = connection;
    }

    public Set<IDataSource> getDataSources(){
        // The set collapses channels that share a data source, so two channels from one source
        // give a set of size 1.
        Set<IDataSource> result = new HashSet<IDataSource>();
        for (MeasuredChannel ch : measuredChannels){
            result.add(ch.getDataSource());
        }
        return result;
    }
    
    public boolean getDSActiveMeasuredChannel(Class<? extends IDataSource> dsClass){
        boolean ret = false;
        for (MeasuredChannel measCh : measuredChannels){
            // The classes are compared with equals, so a subclass of dsClass does not match. For
            // example, two channels of that class with counts 0 and 2 give true.
            if (measCh.getDataSource().getClass().equals(dsClass) && measCh.getReferenceCount() > 0){
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * @return the id
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }
    
    public String getName(){
        return connection.getName();
    }
    
    public List<MeasuredChannel> getMeasuredChannels(){
        // The live list is returned, so callers that add to it bypass the duplicate check in
        // addMeasuredChannel.
        return measuredChannels;
    }
    
    /**
     * Gets only the measured channels which are referenced (reference count above zero)
     * @return list of measured channels
     */
    public List<MeasuredChannel> getActiveMeasuredChannels(){
        List<MeasuredChannel> result = new ArrayList<>();
        for (MeasuredChannel mc : measuredChannels){
            if (mc.getReferenceCount() > 0){
                result.add(mc);
            }
        }
        return result;
    }
    
    public void addMeasuredChannel(MeasuredChannel measuredChannel){
        // contains uses equals in a linear scan, so adding an equal channel a second time is a
        // no-op.
        if (!measuredChannels.contains(measuredChannel)){
            measuredChannels.add(measuredChannel);
        }
    }
    
    public void removeMeasuredChannel(MeasuredChannel measuredChannel){
        // Removes the first equal element and does nothing if none is present.
        measuredChannels.remove(measuredChannel);
    }
    
    public boolean hasMeasuredChannel(){
        // hasMeasuredChannel and getSize count only active channels, so a group of three channels,
        // all at count zero, reports false and 0.
        return !getActiveMeasuredChannels().isEmpty();
    }
    
    public int getSize(){
        return getActiveMeasuredChannels().size();
    }
    
}
