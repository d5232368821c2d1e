package com.dradara.util.ui.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Class manages a table columns.
 */
public class TableColumnManager extends AbstractTableManager {

	private final List<Integer> hiddenColumns = new ArrayList<Integer>();

	/**
	 * Public constructor with TABLE and map of columns that can be resized down to the size of their names.
	 */
	public TableColumnManager(final JTable table, Map<Integer, Boolean> columnMinSizeRestrictionData) {
		super(table);
		this.columnMinSizeRestrictionData = columnMinSizeRestrictionData;
	}

	/**
	 * Resizing columns. Minimum column size is set to the widest of column header and cell contents,
	 * fixed columns are also limited to that width, then table autoresize mode is set to
	 * ALL_COLUMNS or OFF based on table width vs parent width.
	 */
	public void resizeColumns() {
		// All widths are measured before any column is changed.
		int[] minWidths = getColumnWidths();

		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn tc = table.getColumnModel().getColumn(i);
			// A column is fixed (min = max = preferred) when its index is at or past the map's
			// size, when its map value is true, or, with no map, for every column except 0.
			// Otherwise only the minimum is set. Every index below size() needs a value, or
			// unboxing get(i) throws.
			if ((columnMinSizeRestrictionData != null && i >= columnMinSizeRestrictionData.size())
					|| (columnMinSizeRestrictionData != null && columnMinSizeRestrictionData.get(i))
					|| (columnMinSizeRestrictionData == null && i != 0)) {
				tc.setWidth(minWidths[i]);
				tc.setMinWidth(minWidths[i]);
				tc.setMaxWidth(minWidths[i]);
				tc.setPreferredWidth(minWidths[i]);
			} else {
				tc.setMinWidth(minWidths[i]);
			}
		}

		// A parent width of 0 always leads to ALL_COLUMNS. OFF is chosen only when the preferred
		// width exceeds the parent width. The table must already have a parent.
		if (table.getParent().getSize().getWidth() != 0.0
				&& table.getPreferredSize().getWidth() > table.getParent().getSize().getWidth()) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
	}

	public void setHiddenColumn(int column) {
		hiddenColumns.add(column);
	}

	/**
	 * 
	 * @return array of column widths
	 */
	private int[] getColumnWidths() {
		int[] result = getHeaderWidths();

		JLabel renderer = new JLabel();

		renderer.setFont(table.getFont());

		for (int c = 0; c < table.getColumnCount(); c++) {
			if (hiddenColumns.contains(c)) {
				// The header width measured earlier is overwritten, so a hidden fixed column
				// becomes 0 px wide.
				result[c] = 0;
			} else {
				// Any failure ends measurement of this column, and the widths gathered so far are
				// kept.
				try {
					for (int r = 0; r < table.getRowCount(); r++) {
						if (table.getValueAt(r, c) != null) {
							Component component = table.getCellRenderer(r, c).getTableCellRendererComponent(table,
									table.getValueAt(r, c), true, true, r, c);

							// Clears any preferred size left on a shared renderer component so the
							// measurement follows the content.
							component.setPreferredSize(null);

							// Each cell counts as at least 16 px, and the margin is added on top.
							result[c] = Math.max(Math.max(component.getPreferredSize().width + COLUMN_MARGIN, 16),
									result[c]);
						}
					}
				} catch (Throwable e) {

				}
			}
		}

		return result;
	}
}
