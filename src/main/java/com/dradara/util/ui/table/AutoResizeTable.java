/*
 * JTable that recomputes its column widths whenever its parent is resized or a cell edit ends.
 * Each time, it builds a fresh TableColumnManager from the stored min-size map and hidden-column
 * list. Header reordering is turned off.
 */
package com.dradara.util.ui.table;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

public class AutoResizeTable extends JTable {
	
	/**
	 * Passed unchanged to each manager; when it is null, that manager fixes every column except
	 * the first.
	 */
	private final Map<Integer, Boolean> columnMinSizeData;

	/**
	 * Column indices whose measured width becomes 0; addHiddenColumn accepts duplicates, and
	 * removeHiddenColumn drops one occurrence.
	 */
	private final List<Integer> hiddenColumns = new ArrayList<Integer>();
	
	
	public AutoResizeTable(Component parent) {
		columnMinSizeData = null;
		
		getTableHeader().setReorderingAllowed(false);

		if (parent != null) {
			parent.addComponentListener(new ComponentAdapter() {

				public void componentResized(ComponentEvent e) {
					resizeColumns();
				}
			});

		}
	}
	
	/**
	 * Constructor with component as parameter.
	 * 
	 * @param parent parent component
 	 * @param columnMinSizeData - map of columns that can be resized down to the size of their name.
	 */
	public AutoResizeTable(Component parent, Map<Integer, Boolean> columnMinSizeData) {
		this.columnMinSizeData = columnMinSizeData;
		getTableHeader().setReorderingAllowed(false);

		if (parent != null) {
			parent.addComponentListener(new ComponentAdapter() {

				public void componentResized(ComponentEvent e) {
					resizeColumns();
				}
			});

		}
	}

	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		resizeColumns();
	}

	public void addHiddenColumn(int column) {
		hiddenColumns.add(column);
	}

	public void removeHiddenColumn(int column) {
		if (hiddenColumns.contains(column)) {
			// Boxing to Integer selects remove(Object) rather than remove(int index).
			hiddenColumns.remove(new Integer(column));
		}
	}

	public void resizeColumns() {
		// A new manager is built on each call, so the hidden columns are registered again every
		// time.
		TableColumnManager tcm = new TableColumnManager(this, columnMinSizeData);
		for (Integer hiddenColumn : hiddenColumns) {
			tcm.setHiddenColumn(hiddenColumn);
		}
		tcm.resizeColumns();
	}
}
