/*
 * Callback for listeners interested in automatic scrolling of the view.
 */
package com.dradara.util.ui.chart;

public interface IDisplayDataListener
{
	public void autoscrollPerformed();
}
