/*
 * Checked exception that TimeManager.getTime throws for a timestamp before the first one it
 * recorded.
 */
package com.dradara.esra.service.measurement;

public class TimeException extends Exception {

  public TimeException() {
    super();
  }

  public TimeException(String msg) {
    super(msg);
  }
}
