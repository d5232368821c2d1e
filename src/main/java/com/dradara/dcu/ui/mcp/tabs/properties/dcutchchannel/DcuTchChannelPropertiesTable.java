package com.dradara.dcu.ui.mcp.tabs.properties.dcutchchannel;

import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Default Renderer and Editor for the Table
 */
public class DcuTchChannelPropertiesTable extends AutoResizeTable {
	private DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
	/**
	 * One object serves as both renderer and editor of the delete column.
	 */
	private TableCellEditor deleteButtonEditor = deleteButtonRenderer;
	private IChannelProperties mediator;
	
	
	public DcuTchChannelPropertiesTable(Component parent, IChannelProperties mediator,
			Map<Integer, Boolean> columnMinSizeData) {
		super(parent, columnMinSizeData);
		this.mediator = mediator;
	}
	/**
	 * Gets the Default Table Cell Renderer for the selected row and column, also checks if the Delete Button Renderer
	 * should be cancelled
	 * @param row Selected row
	 * @param column Selected column
	 * @return default Table Cell Renderer
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (column == DcuTchChannelPropertiesTableModel.DELETE_COLUMN) {
			// While the name column is being edited, any pending edit in the delete button is
			// cancelled.
			if (isEditing() && getEditingColumn() == DcuTchChannelPropertiesTableModel.NAME_COLUMN) {
				deleteButtonRenderer.cancelCellEditing();
			}
			return deleteButtonRenderer;
		} else {
			return super.getCellRenderer(row, column);
		}
	}
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// The enabled state is set in both branches because the renderer component is reused
		// across cells. Transform cells of non-editable rows render disabled.
		if ((column == DcuTchChannelPropertiesTableModel.TRANSFORM_COLUMN)
				&& !isCellEditable(row, column)) {
			c.setEnabled(false);
		} else {
			c.setEnabled(true);
		}
		return c;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		return (column == DcuTchChannelPropertiesTableModel.DELETE_COLUMN) ? deleteButtonEditor
				: super.getCellEditor(row, column);
	}
}
