package com.dradara.esra.winst.data;

import java.util.Date;

/**
 * <code>TriggerData</code> is the superclass of all trigger info dataobjects which are related to nodes of
 * distributed system. 
 */
 
public class TriggerData extends NodeData {
	/**
	 * A fixed serialVersionUID keeps objects serialized earlier readable. Changing it breaks
	 * deserializing them.
	 */
	static final long serialVersionUID = 110;
	
	public TriggerData(int node){
		super(node);
		
		
	}
	
	public TriggerData(int node, Date timeStamp){
		super(node, timeStamp);
	}


}
