/*
 * Extends the connections tab so that every connection change re-checks a CAN bus warning on the
 * main view. Each overridden handler runs the parent's handling first and only then triggers the
 * check, so the check sees the connection state after the change. The main view is cast to
 * ESRAMCPMainView on every check, such as the one ESRAMcpMainViewFactory creates; any other main
 * view type makes the cast throw ClassCastException.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionsTabView;

public class ESRAConnectionsTabView extends ConnectionsTabView {

    /**
     * Kept so the main view is looked up at check time rather than at construction, which means a
     * main view set on the mediator after this tab exists is still found.
     */
    private final MeasurementConfigurationPanelMediator mediator;

    public ESRAConnectionsTabView(MeasurementConfigurationPanelMediator mediator) {
        super(mediator);
        this.mediator = mediator;
    }

    @Override
    public void conn_AddChgToConnection(Connection conn, ChannelGroup chg) {
        super.conn_AddChgToConnection(conn, chg);
        detectCanBusWarning();
    }

    @Override
    public void conn_ActivateConnection(Connection conn, boolean active) {
        super.conn_ActivateConnection(conn, active);
        detectCanBusWarning();
    }

    @Override
    public void conn_DeleteConnection(Connection currentConnection) {
        super.conn_DeleteConnection(currentConnection);
        detectCanBusWarning();
    }

    @Override
    public void conn_RemoveChgFromConnection(Connection conn, ChannelGroup chg) {
        super.conn_RemoveChgFromConnection(conn, chg);
        detectCanBusWarning();
    }

    @Override
    public int conn_UpdateConnection(Connection conn, String name, IConnectionDescriptor descriptor) {
        // The parent's result is returned unchanged; the warning check runs before it is handed
        // back.
        int result = super.conn_UpdateConnection(conn, name, descriptor);
        detectCanBusWarning();
        return result;
    }

    private void detectCanBusWarning() {
        ((ESRAMCPMainView) mediator.getMcpMainView()).detectCanBusWarning();
    }

}
