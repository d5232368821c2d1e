package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table that uses the delete-button component for view column 3 and the inherited renderers and
 * editors for all other columns.
 */
public class SU06ADigitalChannelPropertiesTable extends AutoResizeTable
{
    private SU06AChannelDeleteRenderer deleteButtonRenderer = new SU06AChannelDeleteRenderer();
    /**
     * The same object as deleteButtonRenderer, referenced through its editor type; both methods
     * below return this one instance.
     */
    private TableCellEditor deleteButtonEditor = deleteButtonRenderer;

	public SU06ADigitalChannelPropertiesTable(Component parent, Map<Integer, Boolean> columnMinSizeData)
	{
		super(parent, columnMinSizeData);
	}

	/**
	 * Overridden for the Delete-Button in the delete column
	 */
	@Override
    public TableCellRenderer getCellRenderer(int row, int column) {
	    // Column 3 is a view index. It matches the model's delete column only while reordering is
	    // off, as the panel sets it.
	    if (column == 3) {
	        return deleteButtonRenderer;
	    }
	    return super.getCellRenderer(row, column);
	}

	@Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column == 3) {
            return deleteButtonEditor;
        }
        return super.getCellEditor(row, column);
    }
}
