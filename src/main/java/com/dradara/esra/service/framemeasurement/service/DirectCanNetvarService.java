/*
 * Extends the netvar measurement to receive CAN data directly from an Ethernet node. start first
 * reads the STE version and refuses versions below 10, then starts the watchdog, the trigger
 * handler, a DirectCanListener and a DirectCanConfigurator. When a node is configured, the
 * listener is installed on the Ethernet connection, and after a one-second pause the node is added
 * to the trigger. A restart while running reports a communication error, marks all of the
 * property's CAN ids as lost, takes the node out of the trigger and queues it on the configurator
 * again. stop runs the inherited stop, then sends a terminal stop message and stops the listener.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.handler.DirectCanConfigurator;
import com.dradara.esra.service.framemeasurement.handler.DirectCanListener;
import com.dradara.esra.service.framemeasurement.handler.ESRATriggerHandler;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.StartFailedException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.ITriggerListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.dradara.util.ILogView;

/**
 * Direct CAN netvar measurement.
 */
public class DirectCanNetvarService extends NetvarService implements ITriggerListener {

    /** Listener implementation. */
    private DirectCanListener directCanListener = null;

    /** Trigger handler implementation. */
    private AbstractTriggerHandler triggerHandler;

    /** Ethernet connection. */
    private final EthernetConnection ethernetConnection;

    /**
     * Constructor.
     */
    public DirectCanNetvarService(final AbstractTCHConnection connection, final String connectionIdentifier, final NetvarMeasurementServicePropertyHandler property) {
        super(connection, connectionIdentifier, property);
        // The connection must be an EthernetConnection, or construction throws ClassCastException.
        ethernetConnection = (EthernetConnection) connection;
    }

    @Override
    public void start() throws StartFailedException {
        // The version check comes before any state change, so a rejected start leaves isRunning
        // and the handlers untouched.
        isDirectCANMeasurementSupported();
        isRunning = true;
        TimeManager.get().reset(property);
        watchDog = createWatchDog();
        watchDog.start();

        triggerHandler = createTrigger(connection);
        triggerHandler.start();

        // The listener is created before the configurator starts, so measurementConfigured finds
        // it ready to install.
        directCanListener = new DirectCanListener(property, this, connection, connectionIdentifier);
        configurator = createConfigurator(connection);
        configurator.start();

        // Adds the watchdog and configurator to the inherited handlers list.
        handlers.add(watchDog);
        handlers.add(configurator);
        // Drops buffered extended messages and reported CAN ids left from an earlier run.
        extendedMessageBuffers.clear();
        reportedCanIDs.clear();
    }

    /**
     * Determines if direct CAN measurement is supported by the STE SW.
     *
     * @throws StartFailedException If not supporting direct CAN measurement.
     */
    private void isDirectCANMeasurementSupported() throws StartFailedException {
        // Keeps -1 unless the query succeeds; a CommunicationException aborts the start instead.
        int steIfid = -1;

        try {
            steIfid = SteHandler.getSteVersion(ethernetConnection);
        }
        catch (CommunicationException ex) {
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Error while retrieving STE version: " + ex.getLocalizedMessage());
            throw new StartFailedException(false);
        }

        if (steIfid < 10) {
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Unsupported STE version for direct CAN measurement: " + steIfid);
            throw new StartFailedException(false);
        }
    }

    @Override
    public void stop() {
        super.stop();

        // Built with the connection's node number; the trigger template below uses the same node
        // with different codes.
        final TerminalMessage stopMessage = new TerminalMessage(ethernetConnection.getNodeNumber(), (short) 19, (short) 65);

        try {
            // A failed send is only logged, and the listener is still stopped afterwards.
            connection.sendTCHMessage(stopMessage, true);
        }
        catch (final CommunicationException ex) {
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Direct CAN measurement stop command failed.");
        }

        // Null when start never reached listener creation, for example after the version check
        // failed.
        if (directCanListener != null) {
            directCanListener.stop(((EthernetConnection)connection).getNodeNumber());
        }
    }

    @Override
    protected AbstractConfiguratorHandler createConfigurator(final AbstractTCHConnection connection) {
        return new DirectCanConfigurator(this, property, ethernetConnection, connectionIdentifier);
    }

    @Override
    public void measurementConfigured(final int node) {
        super.measurementConfigured(node);
        ((EthernetConnection)connection).setMeasurementListener(directCanListener);

        try {
            // If the pause is interrupted, the exception is logged and the node is still added to
            // the trigger.
            Thread.sleep(1000);
        }
        catch (final InterruptedException ex) {
            Logger.getLogger(DirectCanNetvarService.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (triggerHandler != null) {
            triggerHandler.addNode(node);
        }
    }

    @Override
    public void measurementRestarted(int node) {
        // Restarts reported after stop are ignored.
        if (isRunning) {
            handleConnectionLost(node);
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Measurement restarted(" + getClass().getName() + ") on node " + node + ", connection: " + connectionIdentifier);

            if (triggerHandler != null) {
                triggerHandler.removeNode(node);
            }
            if (configurator != null) {
                configurator.add(node);
            }
        }
    }

    @Override
    public void handleConnectionLost(final int node) {
        property.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Communication_error_on_node", new Object[]{node})
                , connectionIdentifier));
        // Every CAN id of the property is added to the inherited connectionLostCanIds set, not
        // only the ids of the restarted node.
        connectionLostCanIds.addAll(property.getCanIds());
    }

    @Override
    protected void notifyWatchdog(final NetVarMessage message) {
        // The node number comes from the Ethernet connection rather than from the message.
        watchDog.dataReceived(ethernetConnection.getNodeNumber(), message.getTimeStamp());
    }

    protected ESRATriggerHandler createTrigger(final AbstractTCHConnection connection) {
        // Template message passed to the trigger handler, with this service as its listener and
        // false as its last argument.
        final TerminalMessage templateTriggerMessage = new TerminalMessage(ethernetConnection.getNodeNumber(), (short) 19, (short) 67);
        return new ESRATriggerHandler(this, connection, templateTriggerMessage, false);
    }

    @Override
    public AbstractTriggerHandler getTriggerHandler() {
        return triggerHandler;
    }

    @Override
    public void triggerFailed(final List<Integer> nodes) {
        // Empty.
    }
}
