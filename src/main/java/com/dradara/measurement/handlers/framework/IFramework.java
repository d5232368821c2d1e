package com.dradara.measurement.handlers.framework;

import com.dradara.util.property.IWindow;

/**
 * The Interface IFramework describes a framework that provides windows.
 */
public interface IFramework {

	/**
	 * Gets the window and returns it as a kb compatible window.
	 *
	 * @return the window.
	 */
	public IWindow createWindow();
}
