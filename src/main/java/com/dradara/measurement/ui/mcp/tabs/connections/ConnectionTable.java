package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.util.ui.table.AutoResizeTable;

import java.util.Map;

/**
 * Table of the connections tab; its columns are resized with the panel.
 */
public class ConnectionTable extends AutoResizeTable {

    public ConnectionTable(ConnectionsTabPanel panel, Map<Integer, Boolean> columnMinSizeData) {
        super(panel, columnMinSizeData);
    }
}
