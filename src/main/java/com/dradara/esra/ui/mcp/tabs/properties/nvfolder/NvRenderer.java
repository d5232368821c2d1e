package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned renderer of the net variable id and size columns; unset values are empty texts.
 */
public class NvRenderer extends DefaultTableCellRenderer {

    public NvRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
