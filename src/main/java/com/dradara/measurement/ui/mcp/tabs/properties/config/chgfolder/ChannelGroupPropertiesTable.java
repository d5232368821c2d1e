/*
 * Channel-group table that renders and edits column 2 with one shared DeleteRenderer instance,
 * used as both renderer and editor, and leaves every other column to AutoResizeTable.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ChannelGroupPropertiesTable extends AutoResizeTable {

    private DeleteRenderer deleteButtonRenderer;
    private TableCellEditor deleteButtonEditor;

    public ChannelGroupPropertiesTable(Component parent, Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        deleteButtonRenderer = new DeleteRenderer();
        deleteButtonEditor = deleteButtonRenderer;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == 2) {
            // While column 0 is being edited, drawing column 2 cancels any edit held by the shared
            // delete editor, so only one cell is in editing at a time.
            if (isEditing() && getEditingColumn() == 0) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column == 2) {
            return deleteButtonEditor;
        }
        return super.getCellEditor(row, column);
    }

}
