/*
 * Describes a named, serializable variable located by a node number and an address. Its size and
 * signedness are not stored separately but come from a DataType, either given directly or derived
 * from a length and a sign flag.
 */
package com.dradara.data;

import com.dradara.util.DataType;

import java.io.Serializable;

public class EsraVariable implements Serializable{
	protected int node;
	protected long address;
	protected String name;
	protected DataType type;
	
	public EsraVariable(String name, int node, long address, int length, boolean isSignedVariable) {
		this.name = name;
		this.address = address;
		this.node = node;		
		// The length is used only to pick the DataType. getLength later reads the size back from
		// the type, so it reports the type's size, not necessarily the number passed here.
		type = DataType.getDataType(length, isSignedVariable);
	}
    
	public EsraVariable(String name, int node, long address, DataType type) {
		this.name = name;
		this.address = address;
		this.node = node;
        this.type = type;
	}
    
	public String getName() { return name; }
	public int getNode() { return node; }
    public long getAddress() { return address; }
    /**
     * Both getLength and isSigned delegate to the type, so a null type makes them raise
     * NullPointerException.
     */
    public long getLength() {
    	return type.getSize();
    }
    public boolean isSigned() { return type.isSigned(); }
    
    
    public void setNode(int node){
    	this.node = node;
    }
    public void setAddress(long address){
    	this.address = address;
    }
    
    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }
    
}
