/*
 * An AutoResizeTable whose delete column uses one DeleteRenderer object as both cell renderer and
 * cell editor; all other columns keep the inherited renderers and editors.
 */
package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * @see AutoResizeTable
 */
public class DGH03ChannelPropertiesTable extends AutoResizeTable {

    private DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    /**
     * Renderer and editor are the same instance, so they share one editing state.
     */
    private TableCellEditor deleteButtonEditor = deleteButtonRenderer;
    private IChannelProperties mediator;

    public DGH03ChannelPropertiesTable(Component parent, IChannelProperties mediator, Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        this.mediator = mediator;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == DGH03ChannelPropertiesTableModel.DELETE_COLUMN) {

            // If column 0 is being edited while a delete cell is rendered, editing on the shared
            // delete renderer is cancelled before it is returned.
            if (isEditing() && getEditingColumn() == 0) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        } else {
            return super.getCellRenderer(row, column);
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column == DGH03ChannelPropertiesTableModel.DELETE_COLUMN) {
            return deleteButtonEditor;
        } else {
            return super.getCellEditor(row, column);
        }
    }

}
