package com.dradara.esra.winst.datalog.bup.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the select column of the downloaded logs as a check box that shows
 * whether the row is selected.
 */
class BulkLogStateRenderer implements TableCellRenderer {

    private final JCheckBox checkBox = new JCheckBox();
    private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

    BulkLogStateRenderer() {
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        checkBox.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof DownloadedLogBrowserPanel.FileRow) {
            checkBox.setSelected(((DownloadedLogBrowserPanel.FileRow) value).getState() == DownloadedLogBrowserPanel.STATE_STATES.SELECTED);
        }
        checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        checkBox.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : emptyBorder);
        checkBox.setBorderPainted(hasFocus);
        return checkBox;
    }
}
