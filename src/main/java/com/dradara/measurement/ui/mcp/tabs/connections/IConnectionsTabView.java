package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.tabs.ITabView;

/**
 * View of the connections tab, as seen by the tab panel.
 */
public interface IConnectionsTabView extends ITabView {
    
    /**
     * method asks the ITabPanel to refresh the connection list or transition to a state
     * in which a new active connection is displayed
     */
    void refreshConnectionList(Connection connection);
}
