package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.ui.mcp.tabs.properties.nvfolder.NetVarScopeEditor;
import com.dradara.esra.ui.mcp.tabs.properties.nvfolder.NetVarScopeRenderer;
import com.dradara.util.ui.table.AutoResizeTable;

import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the boards of a folder. The scope column shows and edits a net variable scope, the
 * cycle time column offers the sample times of the row's board.
 */
public class BoardPropertiesTable extends AutoResizeTable {

    private final NetVarScopeRenderer scopeRenderer = new NetVarScopeRenderer();
    private final NetVarScopeEditor scopeEditor = new NetVarScopeEditor();

    public BoardPropertiesTable(final BoardPropertiesPanel parent, final IBoardProperties mediator, final Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        if (column == BoardPropertiesTableModel.SCOPE_COLUMN) {
            return scopeRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        switch (column) {
        case BoardPropertiesTableModel.SCOPE_COLUMN:
            return scopeEditor;
        case BoardPropertiesTableModel.CYCLE_TIME_COLUMN:
            // A new editor per call, built from the row's board.
            return new CycleTimeEditor(((BoardPropertiesTableModel) getModel()).getBoard(convertRowIndexToModel(row)));
        default:
            return super.getCellEditor(row, column);
        }
    }
}
