package com.dradara.brick.framework;

/**
 * IPlugInInformation extends this, so every plug-in description also supplies a name.
 */
public interface ICreateActionName
{
    /**
    * Gets the name of this action, which is a slightly more extended playground than function names.
    * @return  the name to display to the user.
    */
	public String getName();
}
