package com.dradara.esra.ui.mcp.tabs.properties.event;

import com.dradara.esra.ui.mcp.tabs.VisibilityRenderer;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The delete and visibility columns use one object each as both renderer and editor; all other
 * columns use the defaults.
 */
public class EventChannelPropertiesTable extends AutoResizeTable {
    private final DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    private final TableCellEditor deleteButtonEditor = deleteButtonRenderer;
    private final VisibilityRenderer visibilityRenderer = new VisibilityRenderer();
    private final TableCellEditor visibilityEditor = visibilityRenderer;

    public EventChannelPropertiesTable(final Component parent, final Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        switch (column) {
        case EventChannelPropertiesTableModel.DELETE_COLUMN:
            if (isEditing() && getEditingColumn() == EventChannelPropertiesTableModel.NAME_COLUMN) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        case EventChannelPropertiesTableModel.VISIBILITY_COLUMN:
            if (isEditing() && getEditingColumn() == EventChannelPropertiesTableModel.NAME_COLUMN) {
                visibilityRenderer.cancelCellEditing();
            }
            return visibilityRenderer;
        default:
            return super.getCellRenderer(row, column);
        }
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        switch (column) {
        case EventChannelPropertiesTableModel.DELETE_COLUMN:
            return deleteButtonEditor;
        case EventChannelPropertiesTableModel.VISIBILITY_COLUMN:
            return visibilityEditor;
        default:
            return super.getCellEditor(row, column);
        }
    }
}
