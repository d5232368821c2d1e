package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the net variable scopes; the edited value is a NetVar.NetVarScope.
 */
public class NetVarScopeEditor extends DefaultCellEditor {

    public NetVarScopeEditor() {
        super(new JComboBox<>(NetVar.NetVarScope.values()));
        ((JComboBox<?>) getComponent()).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object text = value instanceof NetVar.NetVarScope ? ((NetVar.NetVarScope) value).getAttribute().toUpperCase() : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
    }
}
