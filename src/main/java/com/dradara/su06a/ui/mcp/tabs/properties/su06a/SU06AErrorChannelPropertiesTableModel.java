package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.util.KBResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the SU06A error channel: one row, one column with its localized name.
 */
public class SU06AErrorChannelPropertiesTableModel extends AbstractTableModel {

    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private final SU06AErrorChannel channel;
    private final SU06APropertiesView mediator;

    public SU06AErrorChannelPropertiesTableModel(SU06AErrorChannel channel, SU06APropertiesView mediator) {
        this.channel = channel;
        this.mediator = mediator;
    }

    @Override
    public int getRowCount() {
        return channel == null ? 0 : 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    /**
     * The last element of the channel's localized path.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String[] path = mediator.getMLSHandler().getLocalizedPath(channel);
        return path[path.length - 1];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public String getColumnName(int column) {
        return KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Name");
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
