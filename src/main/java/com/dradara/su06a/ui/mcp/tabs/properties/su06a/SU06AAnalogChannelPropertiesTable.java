package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the SU06A analog channel properties: a delete button per row and a choice of the
 * analog filter values.
 */
public class SU06AAnalogChannelPropertiesTable extends AutoResizeTable {

    /**
     * The same object serves as renderer and editor for the delete column.
     */
    private final SU06AChannelDeleteRenderer deleteButtonRenderer = new SU06AChannelDeleteRenderer();
    private final TableCellEditor analogFilterEditor = new DefaultCellEditor(new JComboBox<>(new String[]{
        SU06AAnalogChannelPropertyTableModel.ANALOG_FILTER_OFF,
        SU06AAnalogChannelPropertyTableModel.ANALOG_FILTER_2HZ,
        SU06AAnalogChannelPropertyTableModel.ANALOG_FILTER_5HZ}));

    public SU06AAnalogChannelPropertiesTable(Component parent, Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == SU06AAnalogChannelPropertyTableModel.DELETE_COLUMN) {
            return deleteButtonRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column == SU06AAnalogChannelPropertyTableModel.DELETE_COLUMN) {
            return deleteButtonRenderer;
        }
        if (column == SU06AAnalogChannelPropertyTableModel.ANALOG_FILTER_COLUMN) {
            return analogFilterEditor;
        }
        return super.getCellEditor(row, column);
    }
}
