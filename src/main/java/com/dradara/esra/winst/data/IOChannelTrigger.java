package com.dradara.esra.winst.data;

import java.util.Date;

/**
 * Trigger information for an IO channel of a node.
 */
public class IOChannelTrigger extends TriggerData {

	/**
	 * Offers only the timestamped constructor, unlike ProcessDataTrigger.
	 */
	public IOChannelTrigger(int node, Date timeStamp){
		super(node, timeStamp);
	}

}
