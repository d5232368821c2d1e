/*
 * A StringData tagged with its node number. The string and optional timestamp go to StringData,
 * and only the node number is stored here.
 */
package com.dradara.esra.winst.data;

import java.util.Date;

/**
 * NodeConclusionData encapsulates string data related to a node number
 */
public class NodeConclusionData extends StringData{


	protected int nodeNumber;

 	public NodeConclusionData(int nodeNumber,String stringValue){
	  super(stringValue);
	  this.nodeNumber = nodeNumber;
	}

	public NodeConclusionData(int nodeNumber,String stringValue, Date timeStamp){
	 super(stringValue, timeStamp);
	 this.nodeNumber = nodeNumber;
	}

	public int getNodeNumber(){
		return this.nodeNumber;
	}

 }
