package com.dradara.gtm.ui.mcp.tabs.properties;

import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * Table of the GTM channel properties; the transformation, factor and offset cells of channels
 * that cannot be transformed (logical channels) are shown disabled.
 */
public class GtmChannelPropertiesTable extends AutoResizeTable {

    public GtmChannelPropertiesTable(Component parent, IChannelProperties mediator, Map<Integer, Boolean> columnMinSizeData) {
        super(parent, columnMinSizeData);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // Set in both branches because the renderer component is reused across cells.
        c.setEnabled(isCellEditable(row, column) || getColumnClass(column) == String.class);
        return c;
    }
}
