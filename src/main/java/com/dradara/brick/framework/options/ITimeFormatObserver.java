package com.dradara.brick.framework.options;

/**
 * Must be implemented by all components which display online time data and care about localized time format.
 */
public interface ITimeFormatObserver
{
	/**
	 * Called so the implementer redraws its time values in the current localized format.
	 */
	public void refresh();
}
