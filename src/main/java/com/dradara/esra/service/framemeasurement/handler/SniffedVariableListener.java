/*
 * Receives CAN net-variable messages for a set of CAN ids on one TCH connection and passes each to
 * the NetvarService, choosing extended or plain processing per id from the property handler. start
 * registers this listener with the connection and records the id in canIDs, and stop undoes that
 * for one id or for all of them; every access to canIDs is synchronized on the list itself. Device
 * error codes become localized error messages, and boolean status data goes to the handler's error
 * channel when one is set.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.NetvarService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class SniffedVariableListener implements ICANListener {

  protected NetvarService service;
  private AbstractTCHConnection connection;
  private List<CanID> canIDs = new ArrayList<CanID>();
  private long lastUsedTimeStamp = -1;
  private IMeasurementChannel errorChannel;
  protected NetvarMeasurementServicePropertyHandler propertyHandler;
  private String connectionIdentifier;

  public SniffedVariableListener(NetvarMeasurementServicePropertyHandler propertyHandler, NetvarService service, AbstractTCHConnection connection, String connectionIdentifier) {
    super();
    this.propertyHandler = propertyHandler;
    this.service = service;
    this.connection = connection;
    this.connectionIdentifier = connectionIdentifier;
    // The error channel is read once here, so a later change on the property handler is not seen
    // by writeDataToSystemChannel.
    errorChannel = propertyHandler.getErrorChannel();
  }

  public NetvarMeasurementServicePropertyHandler getPropertyHandler() {
    return propertyHandler;
  }

  public void stop(int canId) {
    connection.removeCANListener(CanID.create(canId), this);
    synchronized (canIDs) {
      canIDs.remove(CanID.create(canId));
    }
  }

  /**
   * Adds this Listener to the connection for the corresponding canId
   *
   * @param canId
   */
  public boolean start(int canId) {
    boolean retVal = false;
    // Registration is only tried on an established connection; otherwise, or if the connection
    // throws CommunicationException, the id is not recorded and false is returned.
    if (connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
      try {
        CanID canID = CanID.create(canId);
        // The expected net-variable size for this id comes from the property handler and is passed
        // along with the registration.
        connection.addCANListener(canID, propertyHandler.getNetVarSizeForCanID(canId), this);
        synchronized (canIDs) {
          canIDs.add(canID);
          retVal = true;
        }

      } catch (CommunicationException e) {
      }
    }
    return retVal;
  }

  public void stop() {
    synchronized (canIDs) {
      // Removes the listener for every id recorded by start while holding the list lock, so start
      // or stop(int) cannot change the list mid-iteration.
      for (CanID canID : canIDs) {
        connection.removeCANListener(canID, this);
      }
    }
  }

  /**
   * This method is called by the TCHConnection if a net variable message arrives with the registered id
   */
  @Override
  public void receive(NetVarMessage message) {


    try {
      // The CAN id decides the path: ids the property handler marks as extended go to
      // processExtendedData, all others to processData.
      if (propertyHandler.isExtended(message.getCanID().intValue())) {
        this.service.processExtendedData(propertyHandler, message);
      } else {
        this.service.processData(propertyHandler, message);
      }

    } catch (ClassCastException e) {
      e.printStackTrace();
    } 
  }

  public void processError(int error) {
    // Only codes 1 and 2 produce a message; any other code is ignored.
    switch (error) {
      case 1: {
        propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Measurement_is_stopped_by_the_device"), connectionIdentifier)); //$NON-NLS-1$
        break;
      }
      case 2: {
        propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Buffer_overflow_was_detected_on_the_device"), connectionIdentifier)); //$NON-NLS-1$
        break;
      }

      default:
        break;
    }
  }

  protected void forwardTimeStampJumpError(BooleanData d) {
    writeDataToSystemChannel(d);
  }

  protected void writeDataToSystemChannel(BooleanData d) {
    if (null != errorChannel) {
      service.writeData(propertyHandler, errorChannel, d);
    }
  }
}
