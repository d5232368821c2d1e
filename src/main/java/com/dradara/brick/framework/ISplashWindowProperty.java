package com.dradara.brick.framework;

/**
 * Defines a property that defines the text to show on the splash screen
 */
public interface ISplashWindowProperty
{
	/**
	 * Gets the splash text.
	 * @return a <b>String</b>.
	 */
	public String getSplashText();
}
