package com.dradara.esra.winst.data;

import java.util.Date;

/**
 * Trigger information for the process data of a node.
 */
public class ProcessDataTrigger extends TriggerData {
	
	/**
	 * Uses NodeData's default timestamp.
	 */
	public ProcessDataTrigger(int node){
		 super(node);
	}

	public ProcessDataTrigger(int node, Date timeStamp){
	  super(node, timeStamp);
	}

}
