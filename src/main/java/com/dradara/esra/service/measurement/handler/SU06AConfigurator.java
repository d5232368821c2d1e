package com.dradara.esra.service.measurement.handler;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.esra.service.measurement.properties.SU06AMeasurementServicePropertyHandler;

import java.io.IOException;

/**
 * Configures and starts a measurement on the SU06A device.
 */
public class SU06AConfigurator extends AbstractConfiguratorHandler {

  /** The name of the connected SU06A device. */
  private final String DEVICE_NAME = "Measurement_Device";
  /** The measurement properties which are current configured by the user. */
  private SU06AMeasurementServicePropertyHandler property;
  
  /**
   * Creates a new instance.
   * @param property the measurement properties which are current configured 
   *     by the user.
   * @param listener a listener which handles errors which occurs during a 
   *     start of the measurement.
   */
  public SU06AConfigurator(SU06AMeasurementServicePropertyHandler property, IConfiguratorListener listener) {
    super(listener);
    this.property = property;
  }

  /**
   * Opens the SU06A device, stops a running measurement and configures and 
   * starts a new one with the settings from the properties.
   */
  protected boolean sendStartRequest(int node) {
    // Also returns true when no channels are configured, although then nothing is started.
    boolean isOK = false;
    try {
      // open SU06A device
      isOK = perform(new ICommand() { 
        // A failed open closes the device and sleeps 100 ms before perform retries, with up to
        // three attempts.
        public boolean performCommand() {
          boolean isOK = false;
          if(!(SU06ADevice.get().open(DEVICE_NAME))) {
            SU06ADevice.get().close(DEVICE_NAME);
            try {
              Thread.sleep(100);
            }
            catch(InterruptedException e) {
            }
          }
          else {
            isOK = true;
          }
          return isOK;
        }
      });
      // The stop is attempted even if opening failed, and its errors are ignored.
      try {
        // stop the measurement for sure to enable a restart
        SU06ADevice.get().stopMeasurement();
      }
      catch(IOException e) {
      }
      if(!isOK) {
        throw new IOException("Cannot access to the SU06A.");
      }
      configMeasurement(property.getSampleTime());
      isOK = true;
    }
    catch(IOException e) {
      isOK = false;
    }
    return isOK;
  }
  
  /**
   * Returns without logging.
   */
  protected void logNonExpectedMessage(String message) {
  }
  
  /**
   * Configures the SU06A to start the measurement if channels are configured 
   * in the properties.
   * @param sampleTime the configured sample time (the sample time of the 
   *     properties is applied).
   * @throws IOException if there is some error.
   */
  private void configMeasurement(int sampleTime) throws IOException {
    boolean isOK = false;
    // With no channels nothing is configured or started, and no exception is thrown.
    if(property.hasChannelsForMeasurement()) {
      // Steps run in this order: scales, filter, comparison level, sample time, start. Each is
      // retried up to three times, and the first failing step aborts the rest.
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().setAnalogFullScale(1, property.getFullScale_Group1());
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set analog scale 1");
      }
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().setAnalogFullScale(2, property.getFullScale_Group2());
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set analog scale 2");
      }
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().setAnalogFullScale(3, property.getFullScale_Group3());
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set analog scale 3");
      }
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().setFilterConfiguration(property.getAnalogFilter());
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set filter configuration");
      }
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().setComparisonLevel(property.getComparisonLevel());
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set comparison level");
      }
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().setSampleTime(property.getSampleTime());
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set sample time");
      }
      isOK = perform(new ICommand() {
        public boolean performCommand() throws IOException, IllegalArgumentException {
          SU06ADevice.get().startMeasurement();
          return true;
        }
      });
      if(!isOK) {
        throw new IOException("Cannot set start measurement");
      }
      // Started only after the start command succeeds. It is not retried, and its IOException
      // propagates.
      SU06ADevice.get().startMeasurementReaderThread();
    }
  }
  
  /**
   * Performs the command up to three times until it succeeds.
   * @param command the command.
   * @return <code>true</code> if the command succeeded.
   */
  public boolean perform(ICommand command) {
    boolean isOK = false;
    int counter = 0;
    // A false return counts as a failure just like an exception. Attempts follow each other
    // without delay.
    while(!isOK && (counter < 3)) {
      try {
        isOK = command.performCommand();
      }
      catch(IOException e) {
      }
      catch(IllegalArgumentException ae) {
      }
      counter++;
    }
    return isOK;
  }
  
  private interface ICommand {
    public boolean performCommand() throws IOException, IllegalArgumentException;
  }
  
}
