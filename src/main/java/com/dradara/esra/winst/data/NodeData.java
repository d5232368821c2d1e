package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * <code>NodeData</code> is the superclass of all data objects which are related to nodes.
 *
 */
public class NodeData extends Data{

	/**
	 * Stored unchecked and set only through these constructors.
	 */
	protected int node;


	public NodeData(int node){
		super();
		this.node = node;
	}


	public NodeData(int node, Date timeStamp){
		super(timeStamp);
		this.node = node;
	}

	public int getNode(){
		return this.node;
	}
}
