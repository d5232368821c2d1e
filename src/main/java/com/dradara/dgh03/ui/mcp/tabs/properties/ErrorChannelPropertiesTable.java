/*
 * Auto-resizing table for the error channel properties panel; it forwards its parent component and
 * column size map to the base table, adding nothing else.
 */
package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

public class ErrorChannelPropertiesTable extends AutoResizeTable {

    public ErrorChannelPropertiesTable(Component parent,
                                IErrorChannelProperties mediator,
                                Map<Integer, Boolean> columnMinSizeData) {
        // The panel's map holds the name column set to false.
        super(parent, columnMinSizeData);
    }

}
