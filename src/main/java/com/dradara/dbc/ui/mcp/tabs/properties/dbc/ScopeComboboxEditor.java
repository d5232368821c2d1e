package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.util.KBResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo box of the net variable scopes, with the same localized texts the scope column shows.
 */
public class ScopeComboboxEditor extends DefaultCellEditor {

    public ScopeComboboxEditor() {
        super(new JComboBox<>(new String[]{
            KBResourceBundle.getBundle(DBCPropertiesTableModel.RESOURCEBUNDLE).getString("local"),
            KBResourceBundle.getBundle(DBCPropertiesTableModel.RESOURCEBUNDLE).getString("global")}));
    }
}
