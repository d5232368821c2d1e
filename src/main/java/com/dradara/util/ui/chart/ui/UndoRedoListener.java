/*
 * Callback the undo list fires after each change to its state.
 */
package com.dradara.util.ui.chart.ui;

public interface UndoRedoListener {
	public void refresh();
}
