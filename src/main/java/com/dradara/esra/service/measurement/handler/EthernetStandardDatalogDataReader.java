/*
 * Reuses the Ethernet polling reader unchanged except that device error codes produce no message;
 * polling, rate adaptation and stopping work as in the parent.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;

/**
 * See <code>EthernetMeasurementDataReader</code>, but device errors are not reported.
 */
public class EthernetStandardDatalogDataReader extends EthernetMeasurementDataReader {
  
  public EthernetStandardDatalogDataReader(TCHMeasurementService measurementService, EthernetConnection connection, int nodeNumber, long firstSampletime) {
    super(measurementService, connection, nodeNumber, firstSampletime);
  }

  /**
   * The empty body still lets code 1 end the parent's polling loop, only without a message.
   */
  public void processError(int error) {
  }

}
