package com.dradara.esra.ui.mcp.tabs.properties.iochannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.ui.mcp.tabs.VisibilityRenderer;
import com.dradara.esra.ui.mcp.tabs.properties.nvfolder.NetVarScopeRenderer;
import com.dradara.esra.ui.mcp.tabs.properties.nvfolder.SafeCanEditor;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the IO channels of a board. The delete and visibility columns use one object each as
 * both renderer and editor; view type and safe CAN are chosen from combo boxes.
 */
public class IoChannelPropertiesTable extends AutoResizeTable {
    private final DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    private final TableCellEditor deleteButtonEditor = deleteButtonRenderer;
    private final VisibilityRenderer visibilityRenderer = new VisibilityRenderer();
    private final TableCellEditor visibilityEditor = visibilityRenderer;
    private final NetVarScopeRenderer scopeRenderer = new NetVarScopeRenderer();
    private final TableCellEditor viewTypeEditor = new DefaultCellEditor(new JComboBox<>(IOChannel.ViewType.values()));
    private final TableCellEditor safeCanEditor = new SafeCanEditor();

    public IoChannelPropertiesTable(final Component parent, final Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        switch (column) {
        case IoChannelPropertiesTableModel.DELETE_COLUMN:
            if (isEditing() && getEditingColumn() == IoChannelPropertiesTableModel.NAME_COLUMN) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        case IoChannelPropertiesTableModel.VISIBILITY_COLUMN:
            if (isEditing() && getEditingColumn() == IoChannelPropertiesTableModel.NAME_COLUMN) {
                visibilityRenderer.cancelCellEditing();
            }
            return visibilityRenderer;
        case IoChannelPropertiesTableModel.SCOPE_COLUMN:
            return scopeRenderer;
        default:
            return super.getCellRenderer(row, column);
        }
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        switch (column) {
        case IoChannelPropertiesTableModel.DELETE_COLUMN:
            return deleteButtonEditor;
        case IoChannelPropertiesTableModel.VISIBILITY_COLUMN:
            return visibilityEditor;
        case IoChannelPropertiesTableModel.VIEW_TYPE_COLUMN:
            return viewTypeEditor;
        case IoChannelPropertiesTableModel.SAFECAN_COLUMN:
            return safeCanEditor;
        default:
            return super.getCellEditor(row, column);
        }
    }
}
