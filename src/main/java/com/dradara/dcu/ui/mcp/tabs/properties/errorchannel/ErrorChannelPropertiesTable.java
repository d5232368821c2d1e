/*
 * Supplies the error-channel table as an AutoResizeTable that receives the parent component and
 * column-size map; the mediator argument is not stored.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.errorchannel;

import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

public class ErrorChannelPropertiesTable extends AutoResizeTable {

    public ErrorChannelPropertiesTable(Component parent, IErrorChannelProperties mediator, Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
    }
}
