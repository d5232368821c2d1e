/*
 * Table model with one row per event channel and five fixed columns, whose indexes match the
 * COLUMNS header order. Rename and delete are passed to the mediator through pp_renameChannel and
 * pp_deleteChannel. Deleting does not change the list held here; a new list arrives through
 * setChannels. updateModel swaps the mediator and fires a full refresh.
 */
package com.dradara.esra.ui.mcp.tabs.properties.event;

import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The EventChannelPropertiesTableModel extends the
 * AbstractTableModel class for the properties view for channels.
 */
public class EventChannelPropertiesTableModel extends AbstractTableModel {

    /**
     * The resource bundle.
     */
    private final static String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    /**
     * A second bundle, used only for the Visibility header.
     */
    private final static String E_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";

    /**
     * The IChannelPropertiesMediator.
     */
    private IChannelProperties mediator;

    /**
     * The channels to be displayed.
     */
    private List<EventChannel> channels;

    /**
     * The number of the columns.
     */
    public static final int NUM_OF_COLUMNS = 5;

    /**
     * The column names. From left to right:
     * <li>Name
     * <li>Original Name
     * <li>Visibility
     * <li>Scope
     * <li>Delete
     */
    public String[] COLUMNS = {
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
            KBResourceBundle.getBundle(E_RESOURCE_BUNDLE).getString("Visibility"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Scope"),
            ""
    };

    /**
     * The channel name column index.
     */
    public static final int NAME_COLUMN = 0;

    /**
     * The original name column index.
     */
    public static final int ORIGINAL_NAME_COLUMN = 1;

    /**
     * The visibility column index.
     */
    public static final int VISIBILITY_COLUMN = 2;

    /**
     * The scope column index.
     */
    public static final int SCOPE_COLUMN = 3;

    /**
     * The delete column index.
     */
    public static final int DELETE_COLUMN = 4;

    /**
     * Creates a new EventChannelPropertiesTableModel.
     * @param mediator The IChannelPropertiesMediator
     */
    public EventChannelPropertiesTableModel(IChannelProperties mediator) {
        super();
        this.mediator = mediator;
        // Starts empty so row counting works before any channels are supplied.
        channels = new ArrayList<EventChannel>();
    }

    public void setChannels(List<EventChannel> channels) {
        // Stores the given list and fires no event, so the table only shows it after a later
        // refresh such as updateModel.
        this.channels = channels;
    }

    void updateModel(IChannelProperties mediator) {
        this.mediator = mediator;
        // A full data-changed event makes the table re-read the row count and every cell.
        fireTableDataChanged();
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        return channels.size();
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    /** {@inheritDoc} */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row must be in range, or the list lookup throws.
        final IDSChannel channel = channels.get(rowIndex);
        switch (columnIndex) {
        case NAME_COLUMN:
            return channel.getName();
        case ORIGINAL_NAME_COLUMN:
            return channel.getOriginalName();
        case VISIBILITY_COLUMN:
            return ((EventChannel) channel).isVisible();
        case SCOPE_COLUMN:
            // Scope is read from the channel's board, so channels of the same board show the same
            // value.
            return ((EventChannel) channel).getBoard().getNetvarScope().getAttribute();
        default:
            // The delete column returns null because the delete button ignores the cell value.
            return null;
        }
    }

    /** {@inheritDoc} */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        final IDSChannel channel = channels.get(rowIndex);
        // The conditions run left to right, so the mediator is asked to rename only for a String
        // in the name column, on a ProjectChannel, that differs from the current name. Renaming
        // "Speed" to "Speed" never reaches it. Rows refresh only when the mediator returns true.
        if (columnIndex == NAME_COLUMN && aValue instanceof String && channel instanceof ProjectChannel && !channel.getName().equals((String) aValue) &&
                mediator.pp_renameChannel((ProjectChannel) channel, (String) aValue)) {
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    /** {@inheritDoc} */
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    /** {@inheritDoc} */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The delete column must be editable so the delete button, acting as an editor, can
        // receive clicks.
        boolean isEditable = false;
        switch (columnIndex) {

        /* Name and delete column are editable. */
        case NAME_COLUMN:
        case DELETE_COLUMN:
            isEditable = true;
            break;
        default: break;
        }
        return isEditable;
    }

    public EventChannel getChannel(int i) {
        return channels.get(i);
    }

    public void removeManagedChannel(int row) {
        // Only asks the mediator to delete. The row stays in this model's list until a new list is
        // supplied.
        mediator.pp_deleteChannel(channels.get(row));
    }
}
