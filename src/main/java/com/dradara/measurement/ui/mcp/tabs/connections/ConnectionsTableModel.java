package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.util.KBResourceBundle;

import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * One row per connection: whether it is active, its name, its device and, for each channel group,
 * whether the group is measured through the connection. Ticking a box changes the configuration
 * through the view.
 */
public class ConnectionsTableModel extends AbstractTableModel {

    private static final String TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    private static final int ACTIVE_COLUMN = 0;
    private static final int NAME_COLUMN = 1;
    private static final int DEVICE_COLUMN = 2;
    private static final int FIRST_CHG_COLUMN = 3;

    private final List<Connection> connections;
    private final List<ChannelGroup> channelGroups;
    private final Map<Connection, List<ChannelGroup>> connectionsToChannelGroups;
    private final IConnectionsTabUsedInterface view;

    /**
     * The lists are kept, not copied, so the model shows their current contents.
     */
    public ConnectionsTableModel(List<Connection> connections, List<ChannelGroup> channelGroups,
            Map<Connection, List<ChannelGroup>> connectionsToChannelGroups, IConnectionsTabUsedInterface view) {
        this.connections = connections;
        this.channelGroups = channelGroups;
        this.connectionsToChannelGroups = connectionsToChannelGroups;
        this.view = view;
    }

    public Connection getConnection(int row) {
        return connections.get(row);
    }

    @Override
    public int getRowCount() {
        return connections.size();
    }

    @Override
    public int getColumnCount() {
        return FIRST_CHG_COLUMN + channelGroups.size();
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
        case ACTIVE_COLUMN:
            return KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Active");
        case NAME_COLUMN:
            return KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Name");
        case DEVICE_COLUMN:
            return KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Connection");
        default:
            return channelGroups.get(column - FIRST_CHG_COLUMN).getName();
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return (column == NAME_COLUMN || column == DEVICE_COLUMN) ? String.class : Boolean.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Connection connection = connections.get(row);
        switch (column) {
        case ACTIVE_COLUMN:
            return connection.isActive();
        case NAME_COLUMN:
            return connection.getName();
        case DEVICE_COLUMN:
            return connection.getDescriptor().getDescription();
        default:
            List<ChannelGroup> groups = connectionsToChannelGroups.get(connection);
            return groups != null && groups.contains(channelGroups.get(column - FIRST_CHG_COLUMN));
        }
    }

    /**
     * The check boxes can be changed; name and device are changed through the form above the
     * table.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return column == ACTIVE_COLUMN || column >= FIRST_CHG_COLUMN;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Connection connection = connections.get(row);
        boolean selected = Boolean.TRUE.equals(value);
        if (column == ACTIVE_COLUMN) {
            view.conn_ActivateConnection(connection, selected);
        } else if (column >= FIRST_CHG_COLUMN) {
            ChannelGroup chg = channelGroups.get(column - FIRST_CHG_COLUMN);
            if (selected) {
                view.conn_AddChgToConnection(connection, chg);
            } else {
                view.conn_RemoveChgFromConnection(connection, chg);
            }
        }
        fireTableRowsUpdated(row, row);
    }
}
