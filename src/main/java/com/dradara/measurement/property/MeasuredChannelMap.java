/*
 * Holds the measured channels in a HashMap keyed by each channel's own id;
 * XMLV2MeasuredDataBuilder.process looks channels up here by the frame channels' ID references.
 */
package com.dradara.measurement.property;

import com.dradara.measurement.configurationdata.MeasuredChannel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manage the channels, which ones are measured and which ID has the channels in the following context.
 *
 */
public class MeasuredChannelMap {

    /**
     * Ids are unique keys, so a later channel with an equal id overwrites the earlier entry.
     */
    private HashMap<Integer,MeasuredChannel> idToChannel;

    public MeasuredChannelMap(){
        idToChannel = new HashMap<>();
    }

    public int addChannel(MeasuredChannel ch){
        idToChannel.put(ch.getId(), ch);
        return ch.getId();
    }

    /**
     * A null list is skipped; channels are put in list order, so the last duplicate id wins.
     */
    public void addChannel(List<MeasuredChannel> chList){
        if (chList != null){
            for(MeasuredChannel ch : chList){
                idToChannel.put(ch.getId(), ch);
            }
        }
    }

    public void removeChannel(MeasuredChannel ch){
        idToChannel.remove(ch.getId());
    }

    public void clearChannelIDMap(){
        idToChannel.clear();
    }

    public int getID(MeasuredChannel ch){
        return ch.getId();
    }

    /**
     * Returns null for an id that is not present, which process turns into a load failure.
     */
    public MeasuredChannel getChannel(int id){
        return idToChannel.get(id);
    }

    /**
     * Live, unordered views; changes made through them go to the map.
     */
    public Set<Map.Entry<Integer,MeasuredChannel>> getEntrySet(){
        return idToChannel.entrySet();
    }

    public Collection<MeasuredChannel> getChannels(){
        return idToChannel.values();
    }
}
