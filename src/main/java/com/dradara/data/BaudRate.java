/*
 * Lists the supported serial line speeds in Hz. parse returns the given rate if it is one of
 * these, otherwise 0; 19200 gives 19200, and 20000 gives 0.
 */
package com.dradara.data;

public enum BaudRate {
  BAUDRATE_9600(0, 9600),
  BAUDRATE_19200(1, 19200),
  BAUDRATE_38400(2, 38400),
  BAUDRATE_57600(3, 57600),
  BAUDRATE_115200(4, 115200),
  BAUDRATE_230400(5, 230400),
  BAUDRATE_460800(6, 460800),
  BAUDRATE_921600(7, 921600);

  private int id;
  private int baudRate;

  BaudRate(int id, int baudRate) {
    this.id = id;
    this.baudRate = baudRate;
  }

  /**
   * Prints the plain number, e.g. "115200", not the constant name.
   */
  public String toString() {
    return Integer.toString(baudRate);
  }

  public int getBaudRate() {
    return baudRate;
  }
  
  public static int parse(int baudRate) {
    for (BaudRate b : BaudRate.values()) {
      if (baudRate == b.getBaudRate()) {
        return b.getBaudRate();
      }
    }
    return 0;
  }
}
