/*
 * Keeps a linear undo history with an index to the last applied command, and notifies one listener
 * after each change.
 */
package com.dradara.util.ui.chart.ui;

import java.util.ArrayList;
import java.util.List;

public class UndoableListHandler {
	private List<UndoableCommand> undoableList;
	/**
	 * -1 means there is nothing to undo; items after this index form the redo branch.
	 */
	private int actualItemIndex = -1;
	private UndoRedoListener listener;
	
	public UndoableListHandler() {
		undoableList = new ArrayList<UndoableCommand>();	
	}
	
	public void addListener(UndoRedoListener toAdd)
	{
		// Only one listener is kept; a second call replaces the first.
		listener = toAdd;
	}
	
	public void add(UndoableCommand command) {
		// Drops the redo branch: for example, list A,B,C at index 0 shrinks to A, and at index -1
		// it empties, so get below is never reached with -1.
		while (undoableList.size() - 1 != actualItemIndex) {
			undoableList.remove(undoableList.size() - 1);
		}
		
		// When the current command merges the new one, the list and the index stay unchanged.
		if (undoableList.isEmpty() || !undoableList.get(actualItemIndex).merge(command)) {
			undoableList.add(command);
			actualItemIndex++;
		}
		refresh();
	}
	
	private void refresh() {
		if (listener != null) {
			listener.refresh();
		}
	}
	
	public void undo() {
		if (actualItemIndex > -1 && undoableList.size() > actualItemIndex) {
			undoableList.get(actualItemIndex--).undo();
			refresh();
		}
	}
	
	public void redo() {
		if (undoableList.size() > actualItemIndex + 1) {
			actualItemIndex++;
			undoableList.get(actualItemIndex).redo();
			refresh();
		}
	}

	public String getUndoableProperty() {
		String property = null;
		if (!undoableList.isEmpty() && actualItemIndex > -1) {
			property =  undoableList.get(actualItemIndex).getProperty();
		}
		return property;
	}
	
	public String getRedoableProperty() {
		String property = null;
		if (!undoableList.isEmpty() && actualItemIndex + 1 < undoableList.size()) {
			property =  undoableList.get(actualItemIndex + 1).getProperty();
		}
		return property;
	}
	
	public void clearList() {
		undoableList.clear();
		actualItemIndex = -1;
		refresh();
	}
}
