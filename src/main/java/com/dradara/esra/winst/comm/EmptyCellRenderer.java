package com.dradara.esra.winst.comm;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell as empty, in the colours of its row.
 */
public class EmptyCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    public EmptyCellRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
