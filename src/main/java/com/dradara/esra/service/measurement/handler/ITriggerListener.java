package com.dradara.esra.service.measurement.handler;

import java.util.List;

/**
 * Used by the measurement service to notify the service on configurations 
 * not finished successfully.
 */
public interface ITriggerListener {

  /**
   * Called if a trigger request to more than one devices failed for some 
   * devices.
   * @param failedNodeNumbers the node numbers from all devices for which 
   *     the request failed.
   */
  void triggerFailed(List<Integer> failedNodeNumbers);
  
}
