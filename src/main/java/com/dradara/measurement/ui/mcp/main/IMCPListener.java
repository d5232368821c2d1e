/*
 * Callbacks for the view being closed, cancelled, or its measurement closed.
 */
package com.dradara.measurement.ui.mcp.main;

public interface IMCPListener {
	public void closeView();
	public void cancelView();
	public void closeMeasurement();
}
