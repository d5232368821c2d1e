/*
 * Checked exception carrying a message that aborts a project load.
 */
package com.dradara.data.XMLHandler;

public class ProjectExcetion extends Exception
{
	public ProjectExcetion(String pMessage)
	{
		super(pMessage);
	}
}
