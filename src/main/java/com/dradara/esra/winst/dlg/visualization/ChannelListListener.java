package com.dradara.esra.winst.dlg.visualization;

import java.util.Vector;

/**
 * Listener to react on channel list changes.
 */
public interface ChannelListListener
{
    /**
     * Additions and removals arrive through separate calls, each with a vector of channels.
     */
    public void onChannelsAdded(Vector channels);
    public void onChannelsRemoved(Vector channels);
}
