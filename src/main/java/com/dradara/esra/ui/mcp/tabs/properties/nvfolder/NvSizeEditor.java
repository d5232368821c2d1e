package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo box of the net variable sizes in bytes: 1 to 8, and the sizes of extended net variables
 * up to 64 bytes when they are supported. The edited value is an Integer.
 */
public class NvSizeEditor extends DefaultCellEditor {

    private static final int[] EXTENDED_SIZES = {12, 16, 20, 24, 32, 48, 64};

    public NvSizeEditor(boolean extendedNvSupported) {
        super(new JComboBox<>(sizes(extendedNvSupported)));
    }

    private static Integer[] sizes(boolean extendedNvSupported) {
        List<Integer> sizes = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            sizes.add(i);
        }
        if (extendedNvSupported) {
            for (int size : EXTENDED_SIZES) {
                sizes.add(size);
            }
        }
        return sizes.toArray(new Integer[sizes.size()]);
    }
}
