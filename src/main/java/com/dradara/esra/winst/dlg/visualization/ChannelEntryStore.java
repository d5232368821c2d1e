package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.Channel;

import java.util.Date;
import java.util.List;

/**
 * The interface of the ChannelEntryStore, which contains the basic operations
 * upon channel-entry pairs.
 */
public interface ChannelEntryStore {

    /**
     * Finds the entries of a channel within the set time range.
     *
     * @param channel - The channel that is being queried for.
     * @param start - The lower bound of the range that is reviewed.
     * @param end - The upper bound of the range that is reviewed.
     * @return A list containing the matching entries.
     */
    public List findEntries(Channel channel, Date start, Date end);

    /**
     * Add a data viewer entry to a channel.
     *
     * @param viewer - The data viewer that is added to the store
     * @param channel - The channel to which it is added.
     */
    public void addEntry(DataViewer viewer, Channel channel);

    /**
     * Remove a data viewer entry from a channel.
     *
     * @param viewer - The data viewer that is removed from the store
     * @param channel - The channel from which it is removed.
     */
    public void removeEntry(DataViewer viewer, Channel channel);
    
}
