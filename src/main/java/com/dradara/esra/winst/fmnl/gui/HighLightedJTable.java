/*
 * Table that renders every cell with a fresh HighLightedRenderer built over its column array,
 * whatever the row or column.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.util.ui.KBJTable;

import javax.swing.table.TableCellRenderer;

class HighLightedJTable extends KBJTable {

    private final LogDataColumn[] columns;

    public HighLightedJTable(LogDataColumn[] columns) {
        this.columns = columns;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return new HighLightedRenderer(this.columns);
    }
}
