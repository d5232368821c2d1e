package com.dradara.brick.framework.options;

/**
 * Must be implemented by all components using the font size.
 */

public interface IFontObserver
{
	/**
	 * Sets the font size.
	 * @param newSize The new font size.
	 */
	public void setSize(float newSize);
}
