package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a net variable size type by its localized text.
 */
public class NetVarTypeRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object text = value instanceof NetVarSizeType ? ((NetVarSizeType) value).toResourceBString() : value;
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }
}
