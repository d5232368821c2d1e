package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.util.KBResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo box of the localized "standard" and "safe" texts; the edited value is the chosen text.
 */
public class SafeCanEditor extends DefaultCellEditor {

    private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";

    public SafeCanEditor() {
        super(new JComboBox<>(new String[] {
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("standard"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("safe")}));
    }
}
