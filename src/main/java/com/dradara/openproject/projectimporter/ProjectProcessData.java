/*
 * Holds one process data entry with its size, access code, default value, type, factor, offset and
 * unit, all fixed at construction, plus an owning Application that is set later.
 */
package com.dradara.openproject.projectimporter;

public class ProjectProcessData{
	
	private String name;
	private int size;
	private int access;
	private double defaultVal;
	private int type;
	private Application myApplication;
	private double factor;
	private double offset;
	private String unit;

	static final int MON_PD = 4;

    static final int ACCESS_UNLIMITED = 1;
    static final int ACCESS_ST01_ONLY = 2;
    static final int ACCESS_READ_ONLY = 3;	

	public ProjectProcessData(
			String name, 
			int size, 
			int access, 
			double defaultVal, 
			int type, 
			double factor, 
			double offset,
			String unit)
	{
		this.name= name;
		this.size = size;
		this.access = access;
		this.defaultVal = defaultVal;
		this.type = type;
		this.factor = factor;
		this.offset = offset;
		this.unit = unit;
	}

	void setApplication(Application myApp){
		this.myApplication = myApp;
	}

	Application getApplication(){
		return this.myApplication;
	}

	String getName(){
		return name; 
	}

	/**
	 * setApplication must be called first, because the line starts with the application's name;
	 * fields appear in a different order from the constructor's parameters.
	 */
	public String toString(){
		String s;
		s = this.myApplication.getName() + ","
				+ size + ", "
				+ access  + ", "
				+ defaultVal + ", "
				+ factor + ", "
				+ offset + ", "
				+ unit + ", "
				+ name + ", "
				+ type;
		return s;
	}
	
	int getAccessType(){
		return access;
	}
	
	double getFactor(){
		return factor; 
	}
	
	double getOffset(){
		return offset; 
	}
	
	String getUnit(){
		return unit; 
	}
	
	int getType(){
		return type; 
	}
	
	int getSize(){
		return size; 
	}

}
