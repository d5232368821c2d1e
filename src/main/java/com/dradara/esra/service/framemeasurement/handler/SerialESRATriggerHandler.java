package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.ITriggerListener;

/**
 * This is the trigger handler for serial connections
 *
 */
public class SerialESRATriggerHandler extends AbstractTriggerHandler {

  private TerminalMessage templateRequest;
  private SerialConnection connection;
  private boolean hasToWait;

  /**
   * The constructor
   *
   * @param measurementService
   * @param connection
   * @param templateRequest
   * @param hasToWait
   */
  public SerialESRATriggerHandler(ITriggerListener measurementService, SerialConnection connection, TerminalMessage templateRequest, boolean hasToWait) {
    super(measurementService, 3000);
    this.connection = connection;
    this.templateRequest = templateRequest;
    this.hasToWait = hasToWait;
    this.setName("ESRATriggerHandler");
  }

  /**
   * Send the trigger request message to the tch device / device emulator
   */
  protected boolean sendTriggerRequest() {
    boolean ret = true;
    try {
      // The TCH connection is read from the serial connection at send time, not cached, so the
      // connection it holds now is used.
      connection.getTchConnection().sendTriggerTCHMessage(templateRequest, hasToWait);
    } catch (CommunicationException ce) {
      // A communication failure is reported as false rather than thrown.
      ret = false;
    }
    return ret;
  }
}
