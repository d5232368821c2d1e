package com.dradara.esra.winst.data;

import java.util.Date;

/**
 * <code>EraseEventMemoryData</code> relates to erasing the event memory of a node
 */
public class EraseEventMemoryData extends NodeData {

	/**
	 * Without a timestamp, the default of NodeData's one-argument constructor applies.
	 */
	public EraseEventMemoryData(int node) {
		super(node);
			
	}

	
	public EraseEventMemoryData(int node, Date timeStamp){
		super(node, timeStamp);		
	}
		
	
}
