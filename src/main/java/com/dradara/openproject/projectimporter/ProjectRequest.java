/*
 * Groups a named request with an optional header array, a default-value flag and a list of request
 * data items, filled in by setters after construction.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

class ProjectRequest { 
        
	private String name;
	private short header[];
	private boolean hasDefaultVal;
	private Vector myData;
	
	public ProjectRequest(String name){
		hasDefaultVal = false;
		myData=new Vector();
		this.name = name;
	}


	void defaultValueAvailable(boolean defVal){ 
		this.hasDefaultVal = defVal;
	}     
	
	void setHeader(short headerArray []){ 
		this.header = headerArray;
	}
	
	/**
	 * Replaces the list with the caller's own vector, so later addRequestData calls append to that
	 * same vector; getData and getAllRequestData both return it.
	 */
	void setAllRequestData(Vector reqData){ 
		myData = reqData;
	}

	void addRequestData(ProjectRequestData reqData){ 
		myData.addElement(reqData);
	}

	Vector getAllRequestData(){
		return this.myData;
	}

	String getName(){ 
		return name; 
	}

	Vector getData(){ 
		return myData; 
	}

	short[] getHeader(){
		return header;
	}

	boolean hasDefaultValue(){ 
		return hasDefaultVal; 
	}

	public String toString(){
		String s;

		s = "Request name=" + name + " hasDef =" + hasDefaultVal;
		return s;
	}
}
