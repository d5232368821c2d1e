/*
 * Base for table managers: it holds the managed table and two optional per-column maps that
 * subclasses fill, and it measures each column's header width. The width comes from the header
 * font, or from a custom header renderer when one is set.
 */
package com.dradara.util.ui.table;

import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Abstract class for managing JTable header and column size.
 */
public abstract class AbstractTableManager {

	/**
	 * Padding added to a measured width: 2 * 5 + 1 = 11 pixels.
	 */
	protected static final int COLUMN_MARGIN = 2 * 5 + 1;

	protected final JTable table;

	protected Map<Integer, Boolean> columnMinSizeRestrictionData;

	protected Map<Integer, Integer> defaultMinColumnWidths;

	/**
	 * Constructor with a table.
	 * 
	 * @param table managed table
	 */
	public AbstractTableManager(final JTable table) {
		this.table = table;
	}

	/**
	 * 
	 * @return array of column widths
	 */
	protected int[] getHeaderWidths() {
		int[] result = new int[table.getColumnCount()];

		for (int i = 0; i < table.getColumnCount(); i++) {

			// Text width plus margin, with a floor of 27; for example, a 10-pixel name gives
			// max(27, 21) = 27.
			result[i] = Math.max(27, SwingUtilities.computeStringWidth(table.getTableHeader().getFontMetrics(
					table.getTableHeader().getFont()), table.getColumnName(i)) + COLUMN_MARGIN);
			TableCellRenderer headerRenderer = table.getColumnModel().getColumn(i).getHeaderRenderer();
			if (headerRenderer != null) {
				Component headerComponent = headerRenderer.getTableCellRendererComponent(table, null, true, true, 0, 0);
				if (headerComponent != null) {
					// A custom renderer's preferred width replaces the text measurement and still
					// has the floor of 27.
					result[i] = Math.max(27, headerComponent.getPreferredSize().width);
				}
			}

		}
		return result;
	}

}
