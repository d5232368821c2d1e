package com.dradara.esra.service.measurement.handler;

/**
 * Listener which is notified if the ICOM II is restarted during a measurement.   
 */
public interface IWatchDogListener {

  /**
   * Called after the ICOM II was restarted during the measurement.
   * @param icomNumber the node number of the ICOM II.
   */
  void measurementRestarted(int icomNumber);
  
}
