package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;

import java.util.List;

/**
 * This is the esra configurator for serial connections
 *
 */
public class SerialESRABSWConfigurator extends ESRABSWConfigurator {

  /**
   * Timeout in milliseconds (6000) for the serial connection to be set up; the constructor sets it
   * as this configurator's timeout.
   */
  private static final long CONNECTION_SETUP_TOLERANCE_SERIAL = 6 * 1000; //6 seconds
  private SerialConnection serialConnection; //store the actual serial connection

  /**
   * The Constructor
   *
   * @param measurementService
   * @param connection
   * @param connectionIdentifier
   * @param propertyHandlers
   * @param configBuilder
   */
  public SerialESRABSWConfigurator(IConfiguratorListener measurementService, SerialConnection connection, String connectionIdentifier, List<ESRAMeasurmentServicePropertyHandler> propertyHandlers, ESRAConfigurationBuilder configBuilder) {
    // Only the TCH connection present at construction is handed to the base class.
    // getTchConnection() below reads the serial connection again on every call.
    super(measurementService, connection.getTchConnection(), connectionIdentifier, propertyHandlers, configBuilder);
    this.serialConnection = connection;

    timeout = CONNECTION_SETUP_TOLERANCE_SERIAL; //use the serial connection setup tolerance as timeout
  }

  @Override
  protected AbstractTCHConnection getTchConnection() {
    // Read fresh on each call because the serial connection can swap its TCH connection. Polling
    // this is how the wait below sees the real connection replace a NullConnection.
    return serialConnection.getTchConnection();
  }

  @Override
  protected boolean checkConnectionState(AbstractConnection connection, long timeout) {
    // An already established connection is accepted at once, without waiting.
    boolean ret = true;
    if (connection.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {

      // while the serial connection is being exchanged, a NullConnection is provided; wait for the real one
      boolean waitForSerialExchange = connection instanceof NullConnection;

      if (waitForSerialExchange) {
        // connectionTimeout - timeout is the start time of this wait, which the remaining timeout
        // is computed from after the loop.
        long connectionTimeout = System.currentTimeMillis() + timeout;
        // Polls every 100 ms. It stops when the service stops, when a real connection replaces the
        // NullConnection, or when the deadline passes. The remaining timeout after the loop is
        // timeout minus the time spent here, but at least 1000 ms: of 6000 ms, waiting 4500 leaves
        // 1500, and waiting 5600 leaves 1000.
        while (isRunning && connection instanceof NullConnection && System.currentTimeMillis() < connectionTimeout) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
          }
          // The local connection is replaced, so the state checks below use the connection found
          // last.
          connection = getTchConnection();
        }
        //as this can possibly take some time (the serial exchange) we need to decrease the timeout so we do not wait longer for the
        //connection to be established
        timeout = Math.max(1000, timeout - (System.currentTimeMillis() - (connectionTimeout - timeout)));
      }

      try {
        // The result is not taken from this call; it is decided by reading the connection state
        // afterwards.
        AbstractConnection.waitForConnection(connection, timeout);
      } catch (DisconnectedException e1) {
      }
      // Fails if the service was stopped during the wait, even when the connection did get
      // established.
      ret = connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED && isRunning;
    }
    return ret;
  }
}
