package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the channel name or path; the tool tip repeats it, so a path cut by the column width can
 * still be read.
 */
public class PathCellRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setToolTipText(value == null ? null : value.toString());
        return label;
    }
}
