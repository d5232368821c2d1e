/*
 * Declares callbacks for when the last window is about to close and for after it has closed.
 */
package com.dradara.measurement.handlers.chart;

public interface IMCChartHandlerListener {

	public void lastWindowClosed();
	
	public void lastWindowClosing();
}
