/*
 * Table for application channels that supplies its own cells for the delete, visibility and
 * cycle-time columns and delegates every other column to AutoResizeTable. The delete and
 * visibility helpers each serve as both renderer and editor, one instance per table. Cycle-time
 * editors are built per row from that channel's board.
 */
package com.dradara.esra.ui.mcp.tabs.properties.appchannel;

import com.dradara.esra.ui.mcp.tabs.VisibilityRenderer;
import com.dradara.esra.ui.mcp.tabs.properties.board.CycleTimeEditor;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AppChannelPropertiesTable extends AutoResizeTable {
    private final DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    /**
     * The same object serves as renderer and editor, so DeleteRenderer must implement both
     * interfaces; the visibility pair below works the same way.
     */
    private final TableCellEditor deleteButtonEditor = deleteButtonRenderer;
    private final VisibilityRenderer visibilityRenderer = new VisibilityRenderer();
    private final TableCellEditor visibilityEditor = visibilityRenderer;
    
    public AppChannelPropertiesTable(final Component parent, final IChannelProperties mediator, final Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        if (column == AppChannelPropertiesTableModel.DELETE_COLUMN) {
            if (isEditing() && getEditingColumn() == 0) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        } else if (column == AppChannelPropertiesTableModel.VISIBILITY_COLUMN) {
            if (isEditing() && getEditingColumn() == 0) {
                visibilityRenderer.cancelCellEditing();
            }
            return visibilityRenderer;
        } else {
            return super.getCellRenderer(row, column);
        }
    }

    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
        final Component c = super.prepareRenderer(renderer, row, column);
        // Greys out transform cells that the model reports as not editable, which are the cells of
        // channels of type 2; every other cell is set back to enabled, because renderer components
        // are reused across cells.
        if (column == AppChannelPropertiesTableModel.TRANSFORM_COLUMN && !isCellEditable(row, column)) {
            c.setEnabled(false);
        } else {
            c.setEnabled(true);
        }
        return c;
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        switch (column) {
        case AppChannelPropertiesTableModel.DELETE_COLUMN:
            return deleteButtonEditor;
        case AppChannelPropertiesTableModel.VISIBILITY_COLUMN:
            return visibilityEditor;
        case AppChannelPropertiesTableModel.CYCLE_TIME_COLUMN:
            // A new editor is built on each request, from the board of that row's channel, so the
            // cycle-time choices follow each channel's own board.
            return new CycleTimeEditor(((AppChannelPropertiesTableModel) this.getModel()).getChannel(row).getBoard());
        default:
            return super.getCellEditor(row, column);
        }
    }
    
}
