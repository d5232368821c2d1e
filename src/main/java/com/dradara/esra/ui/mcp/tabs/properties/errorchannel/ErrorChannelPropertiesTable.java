/*
 * Table used by ErrorChannelPropertiesPanel; its constructor passes only the parent component and
 * the column map on to AutoResizeTable and adds no behaviour of its own.
 */
package com.dradara.esra.ui.mcp.tabs.properties.errorchannel;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

public class ErrorChannelPropertiesTable extends AutoResizeTable{

    public ErrorChannelPropertiesTable(final Component parent, final IErrorChannelProperties mediator, final Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
    }
}
