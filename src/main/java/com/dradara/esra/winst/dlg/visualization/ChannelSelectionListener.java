package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;

import java.util.Vector;

/**
 * Listener to be notified if any aspect of a channel or the channel list changes.
 */
public interface ChannelSelectionListener
{
    /**
     * Implementing classes can listen to the set of channels and change their appearance or data
     * according to the new channels
     * @param channels Channel vector.
     */
    public void channelsChanged(Vector<DisplayableChannel> channels);

    /**
     * Channel properties (like color, displayable state, analog/digital, line type) have been changed
     * to the given channel.
     * @param ch DisplayableChannel
     */
    public void channelChanged(DisplayableChannel ch);
}
