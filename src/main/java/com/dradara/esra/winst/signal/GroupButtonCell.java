package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignalGroup;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A button cell of the signal group list; pressing it acts on the group of its row.
 */
abstract class GroupButtonCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    protected final SignalViewBase view;
    private final JButton button = new JButton();
    private BoardSignalGroup group;

    GroupButtonCell(SignalViewBase view, String text) {
        this.view = view;
        button.setText(text);
        button.addActionListener(e -> {
            BoardSignalGroup pressed = group;
            fireEditingStopped();
            if (pressed != null) {
                pressed(pressed);
            }
        });
    }

    /**
     * Acts on the group of the row whose button was pressed.
     */
    protected abstract void pressed(BoardSignalGroup group);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return button;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        table.setRowSelectionInterval(row, row);
        group = (BoardSignalGroup) ((SignalGroupTableModel) table.getModel()).getItemAt(table.convertRowIndexToModel(row));
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return Boolean.TRUE;
    }
}
