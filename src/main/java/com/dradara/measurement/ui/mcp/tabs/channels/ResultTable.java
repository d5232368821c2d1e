package com.dradara.measurement.ui.mcp.tabs.channels;

import com.dradara.util.ui.table.AutoResizeTable;

import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the search results. Each row starts with a button that adds the channel to the managed
 * channels and one that adds it selected for measurement.
 */
public class ResultTable extends AutoResizeTable {

    private final AddButtonRenderer addButton = new AddButtonRenderer();
    private final AddAsSelectedButtonRenderer addAsSelectedButton = new AddAsSelectedButtonRenderer();

    public ResultTable(ChannelsTabPanel panel, IChannelsTabUsedInterface usedInterface, Map<Integer, Boolean> columnMinSizeData) {
        super(panel, columnMinSizeData);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        switch (convertColumnIndexToModel(column)) {
            case ChannelsTableModel.ADD_COLUMN:
                return addButton;
            case ChannelsTableModel.ADD_SELECTED_COLUMN:
                return addAsSelectedButton;
            default:
                return super.getCellRenderer(row, column);
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        switch (convertColumnIndexToModel(column)) {
            case ChannelsTableModel.ADD_COLUMN:
                return addButton;
            case ChannelsTableModel.ADD_SELECTED_COLUMN:
                return addAsSelectedButton;
            default:
                return super.getCellEditor(row, column);
        }
    }

    /**
     * Only the two button columns react to clicks.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        int modelColumn = convertColumnIndexToModel(column);
        return modelColumn == ChannelsTableModel.ADD_COLUMN || modelColumn == ChannelsTableModel.ADD_SELECTED_COLUMN;
    }
}
