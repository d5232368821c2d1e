/*
 * Table model over a list of log records, one row per record, with columns from the given
 * LogDataColumn array and headers looked up in the bundle by each column's name key. Every cell
 * returns the whole record for its row regardless of column, leaving a renderer to pick the field
 * to show. The list is held by reference, so row counts follow changes to it.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.util.KBResourceBundle;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FMNLTableModel extends AbstractTableModel {

    private final List<ILogData> logData;
    private final KBResourceBundle fmnlBundle;
    private final LogDataColumn[] columns;

    public FMNLTableModel(List<ILogData> logData, LogDataColumn[] columns) {
        this.logData = logData;
        this.fmnlBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
        this.columns = columns;
    }

    @Override
    public String getColumnName(int column) {
        return fmnlBundle.getString(this.columns[column].name);
    }

    @Override
    public int getRowCount() {
        return this.logData.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return this.logData.get(rowIndex);
    }
}
