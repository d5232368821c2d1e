package com.dradara.brick.framework;

/**
 * An interface for objects whose current work can be stopped.
 */
public interface ITimeoutAction
{
	/**
	 * The method stops the current work the object is doing
	 */
	public void stop();

}
