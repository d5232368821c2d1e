/*
 * Orders two channel tree leaves by the alias of the Channel each holds, ignoring case. Any
 * argument that is not a ChannelLeafNode holding a Channel ends in a ClassCastException.
 */
package com.dradara.esra.winst.dlg.channelselection.sorter;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;

import java.io.Serializable;
import java.util.Comparator;

public class ChannelAliasSorterElement implements Serializable, Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int retVal = 0;
		
		// ChannelSelectionPanelSorter catches the ClassCastException from these casts and moves on
		// to its next comparator.
		Channel channel1 = (Channel)((ChannelLeafNode)o1).getUserObject();
		Channel channel2 = (Channel)((ChannelLeafNode)o2).getUserObject();
		
		retVal = channel1.getAliasName().compareToIgnoreCase(
					channel2.getAliasName()
				);
		
		return retVal;
	}

}
