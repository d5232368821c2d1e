/*
 * Expression table that sends its delete column to a single button component serving as both
 * renderer and editor, and leaves every other column to the inherited lookup.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.expression;

import com.dradara.measurement.ui.mcp.tabs.expressions.AbstractExpressionsPanel;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionTableModel;
import com.dradara.util.ui.table.AutoResizeTable;

import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The Class ExpressionPropertyTable.
 */
public class ExpressionPropertyTable extends AutoResizeTable {

    /** The delete button renderer. */
    private final DeleteButtonRenderer deleteButtonRenderer;

    /**
     * Instantiates a new expression property table.
     *
     * @param panel
     *        the panel
     * @param columnMinSizeData
     *        the column minimum size data
     */
    public ExpressionPropertyTable(final AbstractExpressionsPanel panel, final Map<Integer, Boolean> columnMinSizeData) {
        super(panel, columnMinSizeData);
        // One instance is shared by all rows, and both the editor and the renderer lookups below
        // return it.
        deleteButtonRenderer = new DeleteButtonRenderer(panel);

    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {

        // Only the column whose index equals the DELETE column constant gets the button, and the
        // renderer lookup below uses the same test.
        if (column == ExpressionTableModel.COLUMNS.DELETE.getIndex()) {
            return deleteButtonRenderer;
        }

        return super.getCellEditor(row, column);

    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {

        if (column == ExpressionTableModel.COLUMNS.DELETE.getIndex()) {
            return deleteButtonRenderer;
        }

        return super.getCellRenderer(row, column);

    }

}
