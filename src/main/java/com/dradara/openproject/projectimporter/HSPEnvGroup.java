/*
 * Holds a named group of HSPEnv variables in insertion order, along with its position index, which
 * only toString reports.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

public class HSPEnvGroup
{
	private String name;
	private Vector myVariables=new Vector();
	private int myIndex;
	
	public HSPEnvGroup(String name, int index)
	{
		myIndex=index;
		this.name = name;
	}
	
	void addEnvVar(HSPEnv variable)
	{
		myVariables.addElement(variable);
	}
	
	String getName()
	{
		return(name);
	}
	
	
	Vector getVariables()
	{
		return(myVariables);
	}
	
	public String toString()
	{
		return("Name = "+name+" index= "+myIndex+" myVariables ="+myVariables);
	}
}
