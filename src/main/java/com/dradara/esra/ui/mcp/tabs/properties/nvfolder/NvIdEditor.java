package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Text editor of the net variable id. The edited value is an Integer; text that is no decimal
 * number keeps the editor open with a red border.
 */
public class NvIdEditor extends DefaultCellEditor {

    private Integer value;

    public NvIdEditor() {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = null;
        ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        try {
            value = Integer.valueOf(((String) super.getCellEditorValue()).trim());
        } catch (NumberFormatException e) {
            ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
