/*
 * Indexes displayable channels in a HashMap by the id each channel reports, for lookup, removal
 * and iteration.
 */
package com.dradara.measurement.property;

import com.dradara.measurement.configurationdata.IDisplayableChannel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manage the displayable channels by their ID.
 *
 */
public class DisplayableChannelMap {


    /**
     * One channel per id: adding a channel whose id is already present replaces the earlier one.
     */
    private HashMap<Integer,IDisplayableChannel> idToChannel;

    public DisplayableChannelMap(){
        idToChannel = new HashMap<>();
    }

    public int addChannel(IDisplayableChannel ch){
        idToChannel.put(ch.getId(), ch);
        return ch.getId();
    }

    /**
     * A null list is ignored; when the list holds duplicate ids, the last channel with that id
     * stays.
     */
    public void addChannel(List<IDisplayableChannel> chList){
        if (chList != null){
            for(IDisplayableChannel ch : chList){
                idToChannel.put(ch.getId(), ch);
            }
        }
    }

    /**
     * Removes whatever channel is stored under ch's id, even if it is a different object with the
     * same id.
     */
    public void removeChannel(IDisplayableChannel ch){
        idToChannel.remove(ch.getId());
    }

    public void clearChannelIDMap(){
        idToChannel.clear();
    }

    /**
     * Reads the id from the channel itself without consulting the map.
     */
    public int getID(IDisplayableChannel ch){
        return ch.getId();
    }

    public IDisplayableChannel getChannel(int id){
        return idToChannel.get(id);
    }

    /**
     * Both return live views of the map in no fixed order; removals through them change the map.
     */
    public Set<Map.Entry<Integer,IDisplayableChannel>> getEntrySet(){
        return idToChannel.entrySet();
    }

    public Collection<IDisplayableChannel> getChannels(){
        return idToChannel.values();
    }
}
