package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a node number by the full name of the board with that node; other values as they are.
 */
public class NodeRenderer extends DefaultTableCellRenderer {

    private final NvFolderPropertiesView view;

    public NodeRenderer(NvFolderPropertiesView view) {
        this.view = view;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object text = value instanceof Integer ? view.getNodeFullName((Integer) value) : value;
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }
}
