package com.dradara.esra.winst.data;

import java.io.Serializable;

/**
 * A <code>BoardData</code> holds the information
 * for a uniq board in a distributed system.
 *
 * @see com.dradara.esra.winst.data.NodeData
 */
public class BoardData
	implements
		Serializable {
	
	/**
	 * Never null; the constructor turns a null name into "".
	 */
	private String name;
	private int nodeNumber;
	private int master; // subnode information

	public BoardData(String name, int nodeNumber, int master) {
		// A null name is stored as "", so equals and toString never dereference null.
		this.name = name == null ? "" : name;
		this.nodeNumber = nodeNumber;
		this.master = master;
	}


	public int getMaster(){
			return master;

		}
		public String getName(){

			return name;
		}
		public  int getNodeNumber(){
			return nodeNumber;
	}

	/*
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj){
		// Equality uses the name and the node number only; master plays no part.
		if ( obj instanceof BoardData ){
			BoardData b = (BoardData) obj;
			return getName().equals(b.getName()) && getNodeNumber() == b.getNodeNumber();
		}
		return false;
	}

	/*
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode(){
		return 31 * getName().hashCode() + getNodeNumber();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For example, name "A", node 3, master 1 gives "A on 3 1".
		return name + " on " + nodeNumber + " " + master;
	}

}
