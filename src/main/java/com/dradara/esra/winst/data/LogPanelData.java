/*
 * Wraps a Vector of strings for a log panel; the getter returns the stored reference.
 */
package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.Vector;

public class LogPanelData extends Data {

	protected Vector<String> panel = null;

	public LogPanelData(Vector<String> logPanel) {
		this.panel = logPanel;
	}

	public Vector<String> getPanel() {
		return panel;
	}

}
