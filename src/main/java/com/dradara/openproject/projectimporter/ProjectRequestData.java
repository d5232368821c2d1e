/*
 * Describes one request data item by name and byte size, with default, minimum and maximum values
 * that stay 0 until their setters are called.
 */
package com.dradara.openproject.projectimporter;

class ProjectRequestData {
	private String name;
	private int sizeInBytes;
	private long defaultValue;
	private long minimumValue;
	private long maximumValue;

	
	ProjectRequestData(String name, int sizeInBytes){
		this.name = name;
		this.sizeInBytes = sizeInBytes;
	}

	
	void setDefaultValue(long defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	void setMinAndMaxValue(long minVal, long maxVal)
	{
		this.minimumValue = minVal;
		this.maximumValue = maxVal;
	}

	String getName()
	{
		return name;
	}

	int getSize()
	{
		return sizeInBytes;

	}
	long getDefaultValue()
	{
		return defaultValue;
	}
	long getMinimumValue()
	{
		return minimumValue;
	}
	long getMaximumvalue()
	{
		return maximumValue;
	}


	/**
	 * Example for size 2, range 0 to 10, default 5: "Request data name = X size=2min, max = 0, 10
	 * defaultValue=5".
	 */
	public String toString(){
		String s;
		
		s = "Request data name = " + name + " size=" + sizeInBytes + "min, max = " +
				minimumValue + ", " + maximumValue + " defaultValue="+ defaultValue;

		return s;
	}
	
}
