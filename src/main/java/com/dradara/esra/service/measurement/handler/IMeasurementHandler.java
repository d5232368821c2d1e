package com.dradara.esra.service.measurement.handler;

/**
 * Used by <code>TCHMeasurementService</code> to check if a stop request is finished 
 * and the next target process (e.g. sensor detection process) can be started.
 */
public interface IMeasurementHandler {

  /**
   * Returns true once the handler has completed its stop.
   */
  boolean isStopped();
  
}
