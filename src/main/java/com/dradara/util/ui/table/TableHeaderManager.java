package com.dradara.util.ui.table;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Class handles table header.
 */
public class TableHeaderManager extends AbstractTableManager {

	/**
	 * The constructor with table as parameter.
	 * 
	 * @param table
	 *            managed table
	 */
	public TableHeaderManager(final JTable table, Map<Integer, Integer> defaultMinColumnWidths) {
		super(table);
		this.defaultMinColumnWidths = defaultMinColumnWidths; 
	}

	/**
	 * Sets the minimum width of table columns based on width of column's header.
	 */
	public void setHeaderMinSizes() {
		int[] columnWidths = getHeaderWidths();

		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn tc = table.getColumnModel().getColumn(i);
			// A column with an entry in the map is fixed to exactly that width. Other columns get
			// their header width only as a minimum.
			if (defaultMinColumnWidths != null && defaultMinColumnWidths.get(i) != null) {
				int width = defaultMinColumnWidths.get(i);
				tc.setWidth(width);
				tc.setMinWidth(width);
				tc.setMaxWidth(width);
				tc.setPreferredWidth(width);
			} else {
				tc.setMinWidth(columnWidths[i]);
			}
		}
	}
}
