package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a net variable scope by its upper-case attribute, e.g. "LOCAL".
 */
public class NetVarScopeRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object text = value instanceof NetVar.NetVarScope ? ((NetVar.NetVarScope) value).getAttribute().toUpperCase() : value;
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }
}
