/*
 * Builds the measurement service that matches a property handler, picking the class from the exact
 * string the handler's getName returns. Device-specific names each map to their own service, and
 * some of these take a cast connection. Any other handler falls through to a branch chosen by
 * connection type: CAN and DCU connections get an ESRACANMeasurementService, Ethernet gets an
 * EthernetMeasurementService, and each requires an ESRAMeasurmentServicePropertyHandler. A serial
 * connection is first unwrapped to its inner TCH connection. When nothing matches, the result is
 * null.
 */
package com.dradara.esra.service.measurement;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.dcu.DcuConnection;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.DGH03MeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.DcuV3MeasurementServiceProperty;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.SB06AMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.SU06AMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.Su05aMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.TimeMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.AbstractMeasurementService;
import com.dradara.esra.service.measurement.service.DGH03Device;
import com.dradara.esra.service.measurement.service.DcuV3Service;
import com.dradara.esra.service.measurement.service.ESRACANMeasurementService;
import com.dradara.esra.service.measurement.service.EthernetMeasurementService;
import com.dradara.esra.service.measurement.service.NetvarService;
import com.dradara.esra.service.measurement.service.SB06AService;
import com.dradara.esra.service.measurement.service.SU06AMeasurementService;
import com.dradara.esra.service.measurement.service.Su05aService;
import com.dradara.esra.service.measurement.service.TimeService;

public class MeasurementServiceFactory {

  /**
   * Branches are tested in order and the first match wins, so a name check always beats the
   * connection-type check. The casts assume the name agrees with the handler's class and the
   * connection's type; if they disagree, a ClassCastException is thrown. For example, a handler
   * named "TimeMeasurementServicePropertyHandler" yields a TimeService whatever the connection is.
   * Reassigning the connection parameter to the unwrapped TCH connection changes only this local
   * copy, not the caller's map key.
   */
  public AbstractMeasurementService createService(
      AbstractConnection connection,
      AbstractMeasurementServicePropertyHandler handler) {

    // Stays null if no branch applies, for example an ESRA handler on a connection that is neither
    // TCH nor serial.
    AbstractMeasurementService service = null;

    // DGH03
    if ("DGH03MeasurementServicePropertyHandler".equals(handler.getName()))
      service = new DGH03Device((DGH03MeasurementServicePropertyHandler) handler);

    // SU05A
    else if ("Su05aMeasurementServicePropertyHandler".equals(handler.getName()))
      service = new Su05aService((Su05aMeasurementServicePropertyHandler) handler);

    // SU06A
    else if ("SU06AMeasurementServicePropertyHandler".equals(handler.getName()))
      service =
          new SU06AMeasurementService(
              (SU06AMeasurementServicePropertyHandler) handler);

    // TimeService
    else if ("TimeMeasurementServicePropertyHandler".equals(handler.getName()))
      service = new TimeService((TimeMeasurementServicePropertyHandler) handler);

    // DCU V3 Service
    else if ("DcuV3MeasurementServiceProperty".equals(handler.getName()))
      service =
          new DcuV3Service(
              ((SerialConnection) (Object) connection),
              (DcuV3MeasurementServiceProperty) handler);

    // SB06A Service
    else if ("SB06AMeasurementServicePropertyHandler".equals(handler.getName()))
      service = new SB06AService(
          ((AbstractTCHConnection) connection),
          (SB06AMeasurementServicePropertyHandler) handler);

    else if ("NetvarMeasurementServicePropertyHandler".equals(handler.getName()))
      service = new NetvarService((AbstractTCHConnection) connection, (NetvarMeasurementServicePropertyHandler) handler);

    // configuration with CAN or TCP
    else if ((connection instanceof AbstractTCHConnection) || ((Object) connection instanceof SerialConnection)) {

      // a serial connection carries a tch connection within it
      if ((Object) connection instanceof SerialConnection)
        connection = ((SerialConnection) (Object) connection).getTchConnection();

      // CAN
      if ((connection instanceof CANConnection)
          && ((handler instanceof ESRAMeasurmentServicePropertyHandler)))
        service =
            new ESRACANMeasurementService(
                ((AbstractTCHConnection) connection),
                handler);

      // TCP
      else if ((connection instanceof EthernetConnection) &&
          (handler instanceof ESRAMeasurmentServicePropertyHandler))
        service =
            new EthernetMeasurementService((EthernetConnection) connection, handler);

      // DCU
      else if (
        ((Object) connection instanceof DcuConnection) &&
        (handler instanceof ESRAMeasurmentServicePropertyHandler))
        service =
          new ESRACANMeasurementService(
              ((AbstractTCHConnection) connection),
              handler);
    }

    // May be null; MeasurementServiceManager then registers no service for this handler.
    return service;
  }
}
