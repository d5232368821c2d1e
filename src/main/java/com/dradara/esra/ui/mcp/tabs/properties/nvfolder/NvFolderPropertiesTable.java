/*
 * Supplies a Swing table whose net variable rows get a renderer and an editor chosen per column,
 * using the column indices defined by NvFolderPropertiesTableModel. The constructor builds the
 * node renderer and editor from the view, and builds the size editor from a boolean project
 * property, so the view must already carry its properties when the table is created. Every
 * rendered cell has its colors reset to the selection or plain colors, whatever the renderer set.
 * Columns without a case fall back to the JTable defaults.
 */
package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class NvFolderPropertiesTable extends AutoResizeTable {

    private NvFolderPropertiesView view;
    private NetVarScopeRenderer netVarScopeRenderer = new NetVarScopeRenderer();
    private NetVarScopeEditor netVarScopeEditor = new NetVarScopeEditor();
    private NetVarTypeRenderer netVarTypeRenderer = new NetVarTypeRenderer();
    private NetVarTypeEditor netVarTypeEditor = new NetVarTypeEditor();
    private DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    /**
     * The delete column uses one object as both renderer and editor, so cancelling editing on the
     * renderer also ends any edit in that column.
     */
    private TableCellEditor deleteButtonEditor = deleteButtonRenderer;
    private NodeRenderer nodeRenderer;
    private NodeEditor nodeEditor;
    private NvRenderer nvRenderer = new NvRenderer();
    private NvIdEditor nvIdEditor = new NvIdEditor();
    private NvSizeEditor nvSizeEditor;
    private final SafeCanEditor safeCanEditor = new SafeCanEditor();

    public NvFolderPropertiesTable(Component parent, NvFolderPropertiesView view, Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        this.view = view;
        nodeRenderer = new NodeRenderer(view);
        nodeEditor = new NodeEditor(view);
        // The "extended_nv_suppport" flag is read once here; a later change to the property does
        // not reach this editor.
        nvSizeEditor = new NvSizeEditor(
                view.getProperties().getKBProperties().getBooleanPropertyValue("projectds.netvars.extended_nv_suppport"));
        // With this standard JTable client property, an edit in progress is stopped when focus
        // leaves the table, so the typed value is committed instead of left open.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public java.awt.Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

        java.awt.Component c = super.prepareRenderer(renderer, row, column);

        // Colors are set on every call because renderer components are reused across cells;
        // without the else branch, a cell painted as selected would keep the selection colors.
        if (isRowSelected(row)) {
            c.setBackground(this.getSelectionBackground());
            c.setForeground(this.getSelectionForeground());
        } else {
            c.setBackground(this.getBackground());
            c.setForeground(this.getForeground());
        }

        return c;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        switch (column) {
            case NvFolderPropertiesTableModel.NODE_COLUMN:
                return nodeRenderer;
            case NvFolderPropertiesTableModel.SCOPE_COLUMN:
                return netVarScopeRenderer;
            case NvFolderPropertiesTableModel.NV_ID_COLUMN:
                return nvRenderer;
            // NV ID and NV size share one renderer instance.
            case NvFolderPropertiesTableModel.NV_SIZE_COLUMN:
                return nvRenderer;
            case NvFolderPropertiesTableModel.NV_TYPE_COLUMN:
                return netVarTypeRenderer;
            case NvFolderPropertiesTableModel.DELETE_COLUMN:
                // While the NetVar name column is being edited, the shared delete renderer has its
                // own pending edit cancelled before it is handed out for painting.
                if (isEditing() && getEditingColumn() == NvFolderPropertiesTableModel.NETVAR_COLUMN) {
                    deleteButtonRenderer.cancelCellEditing();
                }
                return deleteButtonRenderer;
            default:
                return super.getCellRenderer(row, column);
        }
    }

    /**
     * Returns the editor for the given column; other columns use the default editors.
     *
     * @return cell editor
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        switch (column) {
            case NvFolderPropertiesTableModel.NODE_COLUMN:
                return nodeEditor;
            case NvFolderPropertiesTableModel.SCOPE_COLUMN:
                return netVarScopeEditor;
            // SafeCAN has a custom editor but no renderer case, so it paints with the default
            // renderer for its String column class.
            case NvFolderPropertiesTableModel.SAFECAN_COLUMN:
            	return safeCanEditor;
            case NvFolderPropertiesTableModel.NV_ID_COLUMN:
                return nvIdEditor;
            case NvFolderPropertiesTableModel.NV_SIZE_COLUMN:
                return nvSizeEditor;
            case NvFolderPropertiesTableModel.NV_TYPE_COLUMN:
                return netVarTypeEditor;
            case NvFolderPropertiesTableModel.DELETE_COLUMN:
                return deleteButtonEditor;
            default:
                // NetVar name and CAN ID have no case, so they use the JTable default editor for
                // their column class.
                return super.getCellEditor(row, column);
        }
    }
}
