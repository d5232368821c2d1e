package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the net variable size types; the edited value is a NetVarSizeType.
 */
public class NetVarTypeEditor extends DefaultCellEditor {

    public NetVarTypeEditor() {
        super(new JComboBox<>(NetVarSizeType.values()));
        ((JComboBox<?>) getComponent()).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object text = value instanceof NetVarSizeType ? ((NetVarSizeType) value).toResourceBString() : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
    }
}
