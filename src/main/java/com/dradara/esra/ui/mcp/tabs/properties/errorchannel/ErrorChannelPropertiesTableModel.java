/*
 * Exposes a list of error channels as two read-only string columns: the channel's last localized
 * path segment and its board's full name. Rows follow the list order, and updateModel swaps the
 * list and mediator and makes the table re-read everything.
 */
package com.dradara.esra.ui.mcp.tabs.properties.errorchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.util.KBResourceBundle;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ErrorChannelPropertiesTableModel extends AbstractTableModel{
    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    private static final String E_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";

    private List<ErrorChannel> channels;
    private IErrorChannelProperties mediator;
    public static final int NUM_OF_COLUMNS = 2;
    /**
     * Headers are looked up from two different bundles each time a model is created; their indexes
     * match NAME_COLUMN and BOARD_COLUMN.
     */
    public String[] COLUMNS = new String[]{
        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Name"),
        KBResourceBundle.getBundle(E_RESOURCE_BUNDLE).getString("Board")
    };

    public static final int NAME_COLUMN = 0;
    public static final int BOARD_COLUMN = 1;

    public ErrorChannelPropertiesTableModel(final List<ErrorChannel> channels, final IErrorChannelProperties mediator) {
        this.channels = channels;
        this.mediator = mediator;
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }
    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        final ErrorChannel channel = channels.get(rowIndex);
        switch (columnIndex){
                    case NAME_COLUMN:
                        // Only the final segment is shown: a localized path of three parts yields
                        // path[2].
                        final String[] path = mediator.getMLSHandler().getLocalizedPath(channel);
                        return path[path.length - 1];
                    case BOARD_COLUMN:
                        return channel.getBoard().getFullName();
        }
        // Any column index other than 0 or 1 yields null.
        return null;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return String.class;
    }

    @Override
    public String getColumnName(final int column) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    public ErrorChannel getErrorChannel(final int i) {
        return this.channels.get(i);
    }

    /**
     * Keeps a reference to the given list rather than copying it, then fires a full data-changed
     * event so the row count and all cells are re-read.
     */
    void updateModel(final List<ErrorChannel> errorChannels, final ErrorChannelPropertiesView mediator) {
        this.channels = errorChannels;
        this.mediator = mediator;
        this.fireTableDataChanged();
    }
}
