/*
 * Wraps a native SU05A measurement driver, loaded once from the su05a library, behind native
 * methods for setup, configuration, measurement control and connection checks. The test main shows
 * the call order: initDriver with a listener object, isConnected, setConfiguration,
 * startMeasurement, wait for ENTER, then stopMeasurement.
 */
package com.dradara.comm.su05a;

import com.dradara.esra.comm.exception.NativeDevicePortException;
import com.dradara.util.LibraryLoader;

import java.io.IOException;

/**
 * Su05aPort.
 *
 */
class Su05aPort {
  static {
    // A load failure is only printed, so the class still initializes and the error surfaces later
    // when a native method is called.
    try {
      LibraryLoader.load("su05a");
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public native int initDriver(Object incomingDataListener) throws NativeDevicePortException;
  public native int setConfiguration(String com, int cycleTime, long channels, long digitalChannels) throws Su05aConfigurationException;
  public native int startMeasurement() throws NativeDevicePortException;
  public native int stopMeasurement() throws NativeDevicePortException;
  public native boolean isConnected(String comm) throws NativeDevicePortException;
  public native long getCurrentTime();

  /**
   * Application test
   * @param args application parameters
   */
  public static void main(String[] args) {
    System.out.println("******** Press ENTER to terminate the application. *************");
    Su05aPort port = new Su05aPort();
    try {
      System.out.println("initDriver()");
      // The listener is a plain Object, so its two incomingData overloads belong to no declared
      // type.
      port.initDriver(new Object() {
        public void incomingData(byte digitalValues, long timeStamp) {
          // The byte is sign-extended before conversion, so a value of 0x80 prints as ffffff80.
          System.out.println(timeStamp + " dig: " + Integer.toHexString(digitalValues));
        }
        public void incomingData(byte analogChannel, long analogValue, long timeStamp) {
          System.out.println(timeStamp + " ch: " + analogChannel + " value: " + analogValue);
        }
      });

      System.out.println("Is SU05A connected to COM1? " + ((port.isConnected("COM1:")) ? "YES" : "NO"));

      System.out.println("setConfiguration()");
      port.setConfiguration("COM1:", 10, 5, 1);

      System.out.println("startMeasurement()");
      port.startMeasurement();

      // Blocks until ENTER, leaving the measurement running meanwhile.
      System.in.read();

      System.out.println("stopMeasurement()");
      port.stopMeasurement();
    }
    catch (NativeDevicePortException e) {
      e.printStackTrace();
    }
    catch (Su05aConfigurationException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    System.out.println("System.exit(0);");
    // Ends the JVM even if other non-daemon threads are still running.
    System.exit(0);
  }
}
