/*
 * Adds a data source to a configuration together with its own new channel group and a connection
 * found by name, creating a virtual connection when no name matches; it also removes connections
 * by name. createDataSource refuses a class that already has a global instance. On failure it
 * undoes its own steps: the new channel group, the data source and any connection it created.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.VirtualConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GlobalDataSourceHander {

    /**
     * Returns true once the data source is added, or false after an error has been shown to the
     * user.
     */
    public boolean createDataSource(MeasurementConfigurationPanelMediator mediator, Class dsClass, IDataSource ds, String chgName, String connectionName, boolean expressionNeeded) {
        List dsInstances = mediator.getConfiguration().getDataSources(dsClass);

        // Refuses if any existing instance of the class is global, whatever ds itself is; a class
        // with only non-global instances passes.
        if ((dsInstances != null) && !dsInstances.isEmpty()) {
            boolean hasGlobal = false;
            for (Object dsInstance : dsInstances) {
                if (((IDataSource) dsInstance).isGlobal()) {
                    hasGlobal = true;
                    break;
                }
            }

            if (hasGlobal) {
                mediator.getMcpMainView().showError(
                        KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString("Data_source_is_already_added"),
                        false);
                return false;
            }
        }

        // unique CHG name
        String newChgName = createChannelGroupName(mediator, chgName);
        // The channel group is created in the resource panel before the connection, so every later
        // failure must delete it again.
        CHGSelectedObject chgiso = mediator.getResourcePanelView().createCHG(newChgName, "", true);


        // existing connection with this name
        Connection connection = null;
        // Names are matched exactly and case-sensitively, and the first match is reused.
        for (Connection c : mediator.getConfiguration().getConnections()) {
            if (c.getName().equals(connectionName)) {
                connection = c;
                break;
            }
        }

        boolean connectionCreated = false;
        if (connection == null) {

            VirtualConnectionDescriptor virtualDescriptor = new VirtualConnectionDescriptor(connectionName);
            try {
                connection = createAndInitConnection(mediator.getMeasurementContainer().getMcd(), mediator.getController(), mediator.getController().getChannelGroupHandler(), connectionName, virtualDescriptor);
                connectionCreated = true;
            } catch (MeasurementException ex) {
                // Only the channel group exists at this point, so deleting it undoes everything
                // done so far.
                mediator.getController().getChannelGroupHandler().deletChannelGroup(mediator, chgiso.getChannelGroup());
                mediator.getMcpMainView().showError(ex.getMessage(), false);
                return false;
            }

        }
        // Both a reused and a newly created connection are marked active.
        connection.setActive(true);

        mediator.getConfiguration().addDataSource(ds);

        mediator.getController().getChannelGroupHandler().addChannelGroupToConnection(mediator.getConfiguration(),
                mediator.getController(),
                connection,
                chgiso.getChannelGroup());

        try {
            mediator.getController().getChannelGroupHandler().addDataSource(mediator.getConfiguration(), mediator.getController(), ds, chgiso.getChannelGroup());
            mediator.getResourcePanelView().addDataSourceSubTree(chgiso.getChannelGroup(), ds);

            // When requested, every non-global expression data source of the container's
            // configuration is also put into the new channel group; a failure for one is logged
            // and the rest still proceed.
            if (expressionNeeded) {
                List<ExpressionDataSource> dsList = mediator.getMeasurementContainer().getMcd().getDataSources(ExpressionDataSource.class);

                if (dsList != null && !dsList.isEmpty()) {
                    dsList.forEach(aDS -> {
                        if (!aDS.isGlobal()) {
                            try {
                                mediator.getController().getChannelGroupHandler().addDataSource(mediator.getConfiguration(), mediator.getController(), aDS, chgiso.getChannelGroup());
                                mediator.getResourcePanelView().addDataSourceSubTree(chgiso.getChannelGroup(), aDS);
                            } catch (MeasurementException ex) {
                                Logger.getLogger(GlobalDataSourceHander.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    });
                }
            }

            return true;
        } catch (MeasurementException ex) {
            // Rollback removes the data source, shows the error, removes the connection only if it
            // was created here so a reused one survives, then deletes the channel group.
            mediator.getConfiguration().removeDataSource(ds);
            mediator.getMcpMainView().showError(ex.getMessage(), false);
            if (connectionCreated) {
                mediator.getController().getConnectionHandler().removeConnection(mediator.getMeasurementContainer().getMcd(), mediator.getController(), connection);

            }
            mediator.getController().getChannelGroupHandler().deletChannelGroup(mediator, chgiso.getChannelGroup());
            return false;
        }

    }

    /**
     * Registers, adds and activates the connection; if activation fails, the connection is removed
     * again and the error is rethrown as MeasurementException with the same message, so callers
     * need catch only that type.
     */
    private Connection createAndInitConnection(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroupHandler chgHandler, String connectionName, VirtualConnectionDescriptor virtualDescriptor) throws MeasurementException {

        Connection conn = new Connection(connectionName, virtualDescriptor);
        mcd.registerMeasurementElement(conn);
        mcc.getConnectionHandler().addConnection(mcd, conn);

        try {
            mcc.getConnectionHandler().activateConnection(chgHandler, mcd, mcc, conn);
            return conn;
        } catch (DuplicateConnectionNameException | DuplicateConnectionTypeException | MeasurementException ex) {
            mcc.getConnectionHandler().removeConnection(mcd, mcc, conn);
            throw new MeasurementException(ex.getMessage());
        }

    }

    /**
     * Appends 1, 2, ... until the name is unique: with "Group" and "Group1" taken, the result is
     * "Group2". A name the channel handler rejects is returned unchanged without any uniqueness
     * check.
     */
    private String createChannelGroupName(MeasurementConfigurationPanelMediator mediator, String chgName) {

        int counter = 1;
        String name = chgName;
        if (mediator.getController().getChannelHandler().isChannelNameValid(name)) {
            while (!mediator.getController().getChannelGroupHandler().checkUniqueCHGName(mediator.getConfiguration(), name)) {
                name = chgName + counter;
                counter++;
            }
        }
        return name;
    }

    /**
     * Removes only the first connection whose name equals the given one exactly; with no match,
     * nothing happens.
     */
    public void removeConnection(MeasurementConfigurationPanelMediator mediator, String connectionName) {
        for (Connection connection : mediator.getConfiguration().getConnections()) {
            if (connection.getName().equals(connectionName)) {
                mediator.getController().getConnectionHandler().removeConnection(mediator.getMeasurementContainer().getMcd(), mediator.getController(), connection);
                break;
            }
        }
    }
}
