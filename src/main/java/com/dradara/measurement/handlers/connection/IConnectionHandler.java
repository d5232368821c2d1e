/*
 * Declares the connection lifecycle for a measurement configuration. Connections can be added,
 * created from a descriptor, updated, activated or deactivated against a channel group handler,
 * and removed or cleared. For a measurement, connections are turned into implementations, which
 * are returned in a ConnectionContainer, and later disconnected or closed through that container.
 */
package com.dradara.measurement.handlers.connection;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionNameException;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionTypeException;
import com.dradara.measurement.handlers.configurationdatahandlers.NoDeviceDriverException;
import com.dradara.measurement.handlers.configurationdatahandlers.NotSupportedConnectionTypeException;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDeviceUIProvider;

import java.util.Map;

public interface IConnectionHandler {

    /**
     * Adds an existing Connection to the given configuration data; no checked exceptions are
     * declared.
     */
    void addConnection(MeasurementConfigurationData mcd, Connection connection);

    /**
     * Receives each connection together with its measured channel group and returns a container of
     * implementations; its throws clause also covers duplicate connection types.
     */
    ConnectionContainer initConnections(Map<Connection, MeasuredChannelGroup> connectionsToChannelGroups)
            throws DuplicateConnectionTypeException, NotSupportedConnectionTypeException, NoDeviceDriverException,
            NotSupportedConnectionTypeException;

    /**
     * Same input and result type as initConnections, but DuplicateConnectionTypeException is not
     * in its throws clause.
     */
    ConnectionContainer createConnections(Map<Connection, MeasuredChannelGroup> connectionsToChannelGroups)
            throws NoDeviceDriverException, NotSupportedConnectionTypeException;

    /**
     * Builds a Connection from a descriptor and a dialog name; duplicate names or types are
     * reported through the declared exceptions.
     */
    Connection createConnection(MeasurementConfigurationData configurationData, String dialogName,
            IConnectionDescriptor connectionDescriptor) throws DuplicateConnectionNameException,
            DuplicateConnectionTypeException, MeasurementException;

    /**
     * Takes the channel group handler and controller as well as the connection, and declares the
     * same duplicate exceptions as creation.
     */
    void activateConnection(ChannelGroupHandler handler, MeasurementConfigurationData configurationData,
            MeasurementConfigurationController measurementConfigurationController, Connection connection)
            throws DuplicateConnectionNameException, DuplicateConnectionTypeException, MeasurementException;

    /**
     * Unlike activation, declares no checked exceptions.
     */
    void deactivateConnection(ChannelGroupHandler handler, MeasurementConfigurationData configurationData,
            MeasurementConfigurationController controller, Connection connection);

    void removeConnection(MeasurementConfigurationData configurationData,
            MeasurementConfigurationController measurementConfigurationController, Connection obj);

    /**
     * Takes the existing connection plus a new dialog name and descriptor, and declares the same
     * exceptions as createConnection.
     */
    void updateConnection(MeasurementConfigurationData configurationData,
            MeasurementConfigurationController measurementConfigurationController, Connection connection,
            String dialogName, IConnectionDescriptor connectionDescriptor) throws DuplicateConnectionNameException,
            DuplicateConnectionTypeException, MeasurementException;

    void clearConnections(MeasurementConfigurationData configurationData);

    /**
     * Maps each descriptor class to the UI provider used to edit that kind of connection.
     */
    Map<Class<? extends IConnectionDescriptor>, AbstractDeviceUIProvider> getBuilders();

    /**
     * Works on a single implementation, where closeConnections works on a whole container.
     */
    void disconnect(IConnectionImpl connectionImplementation) throws MeasurementException;

    void closeConnections(ConnectionContainer connectionContainer);
}
