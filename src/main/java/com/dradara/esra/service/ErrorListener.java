/*
 * Callback for errors, split into overloads for timeouts, communication failures and any other
 * exception.
 */
package com.dradara.esra.service;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;

public interface ErrorListener
{
  public abstract void onError(TimeoutException ex);
  public abstract void onError(CommunicationException ex);
  public abstract void onError(Exception ex);
}
