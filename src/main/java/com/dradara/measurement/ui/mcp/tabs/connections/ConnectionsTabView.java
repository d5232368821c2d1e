package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionNameException;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionTypeException;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.ITabView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * Connections tab: creates, edits, activates and deletes the connections of the configuration and
 * assigns channel groups to them. Changes go through the controller's connection and channel
 * group handlers; rejected changes are shown to the user and leave the configuration unchanged.
 */
public class ConnectionsTabView implements IConnectionsTabView, IConnectionsTabUsedInterface {

    private final MeasurementConfigurationPanelMediator mediator;

    private ConnectionsTabPanel panel;

    public ConnectionsTabView(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public JPanel createPanel() {
        panel = new ConnectionsTabPanel(this, mediator.getController());
        return panel;
    }

    @Override
    public void setSelectedObject(ISelectedObject selectedObject, List<ISelectedObject> selectedSiblingsWithISO,
            List<ISelectedObject> childSelectedObjects) {
        // the connections do not depend on the selection of the resource panel
    }

    @Override
    public void refresh() {
        if (panel != null) {
            panel.refresh();
        }
    }

    @Override
    public void refreshConnectionList(Connection connection) {
        if (panel != null) {
            panel.refreshTable(connection);
        }
    }

    @Override
    public String getTitle() {
        return KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Connections");
    }

    @Override
    public boolean isCloseable() {
        return isSaveAble();
    }

    /**
     * Unsaved edits of the form are offered for saving first; cancelling keeps the tab.
     */
    @Override
    public boolean isSaveAble() {
        return panel == null || panel.checkCurrentChangesAndPerformsAction();
    }

    @Override
    public void blockSelection() {
        ;
    }

    @Override
    public void unblockSelection() {
        ;
    }

    @Override
    public boolean isSelectionBlocked() {
        return false;
    }

    @Override
    public String getHelpId() {
        return "mea_connections_tab";
    }

    @Override
    public void conn_ActivateConnection(Connection connection, boolean activate) {
        MeasurementConfigurationController mcc = mediator.getController();
        if (activate) {
            try {
                mcc.getConnectionHandler().activateConnection(mcc.getChannelGroupHandler(), getConfiguration(), mcc,
                        connection);
            } catch (DuplicateConnectionNameException | DuplicateConnectionTypeException | MeasurementException ex) {
                showError(ex.getMessage(), panel, true);
            }
        } else {
            mcc.getConnectionHandler().deactivateConnection(mcc.getChannelGroupHandler(), getConfiguration(), mcc,
                    connection);
        }
        refreshConnectionList(connection);
    }

    @Override
    public void conn_AddChgToConnection(Connection connection, ChannelGroup cg) {
        MeasurementConfigurationController mcc = mediator.getController();
        mcc.getChannelGroupHandler().addChannelGroupToConnection(getConfiguration(), mcc, connection, cg);
        refreshConnectionList(connection);
    }

    @Override
    public void conn_RemoveChgFromConnection(Connection connection, ChannelGroup cg) {
        MeasurementConfigurationController mcc = mediator.getController();
        mcc.getChannelGroupHandler().removeChannelGroupFromConnection(getConfiguration(), mcc, connection, cg);
        refreshConnectionList(connection);
    }

    @Override
    public int conn_UpdateConnection(Connection connection, String name, IConnectionDescriptor descriptor) {
        MeasurementConfigurationController mcc = mediator.getController();
        try {
            mcc.getConnectionHandler().updateConnection(getConfiguration(), mcc, connection, name.trim(), descriptor);
        } catch (DuplicateConnectionNameException ex) {
            showError(ex.getMessage(), panel, true);
            return ADD_FAILURE_NAME_NOT_UNIQUE;
        } catch (DuplicateConnectionTypeException | MeasurementException ex) {
            showError(ex.getMessage(), panel, true);
            return ADD_FAILURE_CONNECTION_NOT_UNIQUE;
        }
        refreshConnectionList(connection);
        return ADD_OK;
    }

    @Override
    public int conn_AddConnection(String name, IConnectionDescriptor descriptor) {
        MeasurementConfigurationController mcc = mediator.getController();
        Connection connection;
        try {
            connection = mcc.getConnectionHandler().createConnection(getConfiguration(), name.trim(), descriptor);
        } catch (DuplicateConnectionNameException ex) {
            showError(ex.getMessage(), panel, true);
            return ADD_FAILURE_NAME_NOT_UNIQUE;
        } catch (DuplicateConnectionTypeException | MeasurementException ex) {
            showError(ex.getMessage(), panel, true);
            return ADD_FAILURE_CONNECTION_NOT_UNIQUE;
        }
        refreshConnectionList(connection);
        return ADD_OK;
    }

    @Override
    public void conn_DeleteConnection(Connection connection) {
        MeasurementConfigurationController mcc = mediator.getController();
        mcc.getConnectionHandler().removeConnection(getConfiguration(), mcc, connection);
        refreshConnectionList(null);
    }

    @Override
    public void showError(String pMessage, JPanel parent, boolean modal) {
        mediator.getMcpMainView().showError(pMessage, parent, modal);
    }

    @Override
    public int showWarningDialog(Component parent, Object message, String title, KBJOptionPane.OptionButton[] buttons,
            boolean showDoNotAskAgainOption, boolean doNotAskValueDefault, String doNotAskString,
            KBJOptionPane.SelectionObserver selectionObserver) {
        return mediator.getMcpMainView().showWarningDialog(parent, message, title, buttons, showDoNotAskAgainOption,
                doNotAskValueDefault, doNotAskString, selectionObserver);
    }

    @Override
    public MeasurementConfigurationData getConfiguration() {
        return mediator.getConfiguration();
    }
}
