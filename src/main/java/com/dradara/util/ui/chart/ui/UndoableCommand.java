/*
 * One reversible chart edit; merge may absorb a newer command into this one.
 */
package com.dradara.util.ui.chart.ui;

interface UndoableCommand {
	public void undo();
	public void redo();
	public String getProperty();
	public boolean merge(UndoableCommand command);
}
