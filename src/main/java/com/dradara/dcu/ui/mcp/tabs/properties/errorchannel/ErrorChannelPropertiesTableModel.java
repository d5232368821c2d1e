/*
 * Read-only table model that shows one Name column for a list of error channels. Each cell takes
 * the last element of the localized path that the mediator's MLS handler returns for that channel.
 * updateModel swaps in a new list and mediator and fires a full data-changed event so the table
 * redraws.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.errorchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.util.KBResourceBundle;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ErrorChannelPropertiesTableModel extends AbstractTableModel {

    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private List<ErrorChannel> channels;
    private IErrorChannelProperties mediator;
    public static final int NUM_OF_COLUMNS = 1;
    /**
     * Header text is read from the resource bundle once per model instance.
     */
    public String[] COLUMNS = {KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Name")};
    public static final int NAME_COLUMN = 0;

    public ErrorChannelPropertiesTableModel(List<ErrorChannel> channels, IErrorChannelProperties mediator) {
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
    public Object getValueAt(int rowIndex, int columnIndex) {
        ErrorChannel channel = channels.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // The path is localized on every cell read, so a change of language shows after
                // the next repaint.
                String[] path = mediator.getMLSHandler().getLocalizedPath(channel);
                // Only the last path element, the channel's own name, is shown; an empty path
                // array would throw here.
                return path[path.length - 1];
        }
        // Any column other than NAME_COLUMN yields null.
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public ErrorChannel getErrorChannel(int i) {
        return channels.get(i);
    }

    /**
     * Replaces the list object rather than copying it, then fires a full refresh so row count and
     * cells are read again.
     */
    void updateModel(List<ErrorChannel> errorChannels, ErrorChannelPropertiesView mediator) {
        this.channels = errorChannels;
        this.mediator = mediator;
        this.fireTableDataChanged();
    }
}
