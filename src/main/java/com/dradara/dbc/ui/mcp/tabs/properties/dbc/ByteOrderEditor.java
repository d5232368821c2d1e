package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.util.KBResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo box of the byte orders (Intel, Motorola), with the localized texts that the table model
 * shows and expects back.
 */
public class ByteOrderEditor extends DefaultCellEditor {

    public ByteOrderEditor() {
        super(new JComboBox<>(new String[]{
            KBResourceBundle.getBundle(DBCPropertiesTableModel.RESOURCEBUNDLE).getString("ByteOrderIntel"),
            KBResourceBundle.getBundle(DBCPropertiesTableModel.RESOURCEBUNDLE).getString("ByteOrderMotorola")}));
    }
}
