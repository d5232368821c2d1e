package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the channels drawn on a plot (CCDChannelsTableModel): a check box to choose the
 * channel, its colour and its name. Only the check box can be edited.
 */
public class CCDChannelsTable extends JTable {

    private final ColorRenderer colorRenderer = new ColorRenderer();

    private final DefaultTableCellRenderer nameRenderer = new DefaultTableCellRenderer() {
        @Override
        protected void setValue(Object value) {
            setText(value instanceof ChartChannelData ? ((ChartChannelData) value).getName() : "");
        }
    };

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        switch (convertColumnIndexToModel(column)) {
            case CCDChannelsTableModel.SELECTED_COLUMN:
                return getDefaultRenderer(Boolean.class);
            case CCDChannelsTableModel.COLOR_COLUMN:
                return colorRenderer;
            default:
                return nameRenderer;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return convertColumnIndexToModel(column) == CCDChannelsTableModel.SELECTED_COLUMN;
    }

    @Override
    public javax.swing.table.TableCellEditor getCellEditor(int row, int column) {
        if (convertColumnIndexToModel(column) == CCDChannelsTableModel.SELECTED_COLUMN) {
            return getDefaultEditor(Boolean.class);
        }
        return super.getCellEditor(row, column);
    }
}
