/*
 * Orders two channel tree leaves by Channel name, ignoring case, so "beta" sorts after "Alpha".
 * The result is negative, zero or positive, as String.compareToIgnoreCase returns it.
 */
package com.dradara.esra.winst.dlg.channelselection.sorter;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;

import java.io.Serializable;
import java.util.Comparator;

public class ChannelNameSorterElement implements Serializable, Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        
    	int retVal = 0;
        
        // Arguments that are not leaves fail these casts with ClassCastException, which the panel
        // sorter catches before trying its next comparator.
        Channel channel1 = (Channel) ((ChannelLeafNode) o1).getUserObject();
        Channel channel2 = (Channel) ((ChannelLeafNode) o2).getUserObject();
                
        retVal = channel1.getName().compareToIgnoreCase(
        			channel2.getName()
        		 );
        
        return retVal;
    }

}
