package com.dradara.esra.winst.signal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model whose columns can be hidden and shown again; a shown column returns to its place.
 */
public class HideDefaultTableColumnModel extends DefaultTableColumnModel {

    /**
     * All columns, hidden ones included, in their order.
     */
    protected final List<TableColumn> allTableColumns = new ArrayList<TableColumn>();

    @Override
    public void addColumn(TableColumn column) {
        allTableColumns.add(column);
        super.addColumn(column);
    }

    @Override
    public void removeColumn(TableColumn column) {
        allTableColumns.remove(column);
        super.removeColumn(column);
    }

    /**
     * Hides or shows a column.
     */
    public void setColumnVisible(TableColumn column, boolean visible) {
        if (!visible) {
            super.removeColumn(column);
            return;
        }
        if (isColumnVisible(column)) {
            return;
        }
        // the place among the shown columns: after all shown columns that come before it
        int place = 0;
        for (TableColumn c : allTableColumns) {
            if (c == column) {
                break;
            }
            if (isColumnVisible(c)) {
                place++;
            }
        }
        super.addColumn(column);
        super.moveColumn(tableColumns.size() - 1, place);
    }

    public boolean isColumnVisible(TableColumn column) {
        return tableColumns.contains(column);
    }

    /**
     * @param onlyVisible count only the shown columns
     */
    public int getColumnCount(boolean onlyVisible) {
        return onlyVisible ? tableColumns.size() : allTableColumns.size();
    }

    /**
     * @return the column at the index among all columns, hidden ones included
     */
    public TableColumn getColumnAt(int index) {
        return allTableColumns.get(index);
    }
}
