/*
 * Declares only a constructor that takes a password string and has an empty body.
 */
package com.dradara.openproject.projectimporter;

public class ServiceModeSection 
{
	public ServiceModeSection(String passWord) 
	{}
}
