/*
 * Picks cell editors and renderers for the DBC properties table by comparing the column argument
 * with the model's column indices. The delete column uses one DeleteButtonRenderer for both
 * painting and editing. The scope and byte order columns get their own editors, and factor and
 * offset get a decimal renderer. Every other column falls back to AutoResizeTable, and each editor
 * and renderer is a single instance shared by all rows.
 */
package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DBCPropertyTable extends AutoResizeTable {

	private final DeleteButtonRenderer deleteButtonRenderer = new DeleteButtonRenderer();
	private final ScopeComboboxEditor comboboxEditor = new ScopeComboboxEditor();
	private final ByteOrderEditor byteOrderEditor = new ByteOrderEditor();
	private final DecimalFormatRenderer decimalFormatRenderer = new DecimalFormatRenderer();

	public DBCPropertyTable(final Component parent, final Map<Integer, Boolean> columnMinSizeData) {
		super(parent, columnMinSizeData);
		// Makes JTable end editing when focus leaves the table, so a pending edit is committed
		// through setValueAt instead of being left open.
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	@Override
	public TableCellEditor getCellEditor(final int row, final int column) {
		if(column == DBCPropertiesTableModel.DELETE_COLUMN)
		{
			return deleteButtonRenderer;
		}
		else if(column == DBCPropertiesTableModel.SCOPE_COLUMN)
		{
			return comboboxEditor;
		}
		else if(column == DBCPropertiesTableModel.BYTE_ORDER_COLUMN)
		{
		    return byteOrderEditor;
		}
		return super.getCellEditor(row, column);
	}

	@Override
	public TableCellRenderer getCellRenderer(final int row, final int column) {
		if(column == DBCPropertiesTableModel.FACTOR_COLUMN
				|| column == DBCPropertiesTableModel.OFFSET_COLUMN) {
			return decimalFormatRenderer;
		}else if(column == DBCPropertiesTableModel.DELETE_COLUMN)
		{
			return deleteButtonRenderer;
		}
		return super.getCellRenderer(row, column);
	}

}
