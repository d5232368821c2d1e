package com.dradara.esra.service.measurement.handler;

/**
 * Defines a listener for configuration or start up events of the measurement. 
 */
public interface IConfiguratorListener {

  /**
   * Called after a measurement is started successfully and notifies the 
   * measurement service about this event.
   * @param nodeNumber the node number of the configured device.
   */
  void measurementConfigured(int nodeNumber);
  
  /**
   * Forwards an error message which was not expected during the start 
   * of the measurement.
   * @param message the error message.
   */
  void forwardNonExpectedErrorMessage(String message);
  
}
