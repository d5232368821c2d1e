/*
 * Holds a board's IP settings: destination port, source port range and an address. Values are set
 * only in the constructor and have no setters.
 */
package com.dradara.data;

public class BoardIPConfig {
  private int destinationPort;
  private int sourcePortMin;
  private int sourcePortMax;
  private Address usbIPConfig;

  /**
   * Values are stored as given, with no check that sourcePortMin is at most sourcePortMax.
   */
  public BoardIPConfig(int destinationPort, int sourcePortMin, int sourcePortMax, Address usbIPConfig) {
    this.destinationPort = destinationPort;
    this.sourcePortMin = sourcePortMin;
    this.sourcePortMax = sourcePortMax;
    this.usbIPConfig = usbIPConfig;
  }

  public int getDestinationPort() {
    return destinationPort;
  }

  public int getSourcePortMin() {
    return sourcePortMin;
  }

  public int getSourcePortMax() {
    return sourcePortMax;
  }

  public Address getUsbIPConfig() {
    return usbIPConfig;
  }
}
