package com.dradara.esra.ui.mcp.tabs.properties.svchannel;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the sniffed channels of a net variable. The delete column uses one object as both
 * renderer and editor; cells that are not editable, such as the transformation of a logical
 * channel, are greyed out.
 */
public class SvChannelPropertiesTable extends AutoResizeTable {
    private final DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    private final TableCellEditor deleteButtonEditor = deleteButtonRenderer;

    public SvChannelPropertiesTable(final Component parent, final Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        if (column == SvChannelPropertiesTableModel.DELETE_COLUMN) {
            if (isEditing() && getEditingColumn() == SvChannelPropertiesTableModel.NAME_COLUMN) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
        final Component c = super.prepareRenderer(renderer, row, column);
        // Renderer components are reused across cells, so the state is set for every cell.
        c.setEnabled(isCellEditable(row, column));
        return c;
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        if (column == SvChannelPropertiesTableModel.DELETE_COLUMN) {
            return deleteButtonEditor;
        }
        return super.getCellEditor(row, column);
    }
}
