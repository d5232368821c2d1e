/*
 * Supplies the channel list to callers as an untyped Vector.
 */
package com.dradara.esra.winst.dlg.channelselection;

import java.util.Vector;

public interface ChannelListSource {
    
    Vector getChannelList();
}
