/*
 * Single shared manager that groups measurement services by connection and starts and stops all of
 * them in parallel. Callers first register handlers through addMeasuremetService. It hands each
 * handler to an existing service on the same connection that accepts it, or else builds a new
 * service with the factory. start resets TimeManager, runs every service's start on its own thread
 * and, if any reports a critical failure, calls stop to tear everything down. stop empties the map
 * and notifies the status listener, so services must be added again before the next start.
 */
package com.dradara.esra.service.measurement;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationDeviceTransmitter;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.AbstractMeasurementService;
import com.dradara.esra.service.measurement.service.StartFailedException;
import com.dradara.util.ILogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** This class is singleton */
public class MeasurementServiceManager
    implements ICommunicationDeviceTransmitter {

  /**
   * Written by addMeasuremetService without locking, while start and stop iterate it under the
   * instance lock.
   */
  private HashMap<AbstractConnection, List<AbstractMeasurementService>> connectionToServices

  = new HashMap<AbstractConnection, List<AbstractMeasurementService>>();

  /**
   * Eager instance; each construction registers itself with the communication device transmitter.
   */
  private static final MeasurementServiceManager myObject = new MeasurementServiceManager();

  private IMeasurementStatusListener statusListener;

  private ILogView logger;

  /**
   * Set by starter threads and read only after all of them have been joined, so the join makes
   * their writes visible.
   */
  private boolean startFailure;

  public MeasurementServiceManager() {
    CommunicationDeviceTransmitter.get().addListener(this);
  }

  public static MeasurementServiceManager get() {
    return myObject;
  }

  public void setStatusListener(IMeasurementStatusListener statusListener) {
    this.statusListener = statusListener;
  }

  /**
   * Add a measurement service with it's property to the manager and returnd the
   * service.
   */
  public AbstractMeasurementService addMeasuremetService(
      MeasurementServiceFactory mfsf,
      AbstractConnection connection,
      AbstractMeasurementServicePropertyHandler propertyHandler) {

    AbstractMeasurementService service = null;
    // A null list means the connection was never seen since the last stop or close.
    List<AbstractMeasurementService> amsList = connectionToServices.get(connection);

    if (amsList != null) {
      boolean handled = false;
      for (AbstractMeasurementService item : amsList) {
        // The first existing service that accepts the handler takes it, and no new service is
        // created.
        if (item.addMeasurementServicePropertyHandler(propertyHandler)) {
          handled = true;
          service = item;
          break;
        }
      }
      if (!handled) {
        AbstractMeasurementService ams =
            mfsf.createService(connection, propertyHandler);
        if (ams != null) {
          service = ams;
          amsList.add(ams);
        }
      }
    } else {

      // there is no service for this connection so add a new one
      amsList = new ArrayList<AbstractMeasurementService>();

      AbstractMeasurementService ams = mfsf.createService(connection, propertyHandler);

      if (ams != null) {
        service = ams;
        amsList.add(ams);
      }

      // The list is stored even when the factory returned null, so the next handler for this
      // connection takes the branch above.
      connectionToServices.put(connection, amsList);
    }

    return service;
  }

  /** cleares all data */
  public void close() {
    // Discards the registrations without stopping any service.
    connectionToServices = new HashMap<AbstractConnection, List<AbstractMeasurementService>>();
  }

  public synchronized void start() {

    startFailure = false;

    // Re-bases all data timestamps to the first value received in this run.
    TimeManager.get().reset();

    logDebugMessage("Measurement starting...");

    List<MeasurementServiceStarter> starters = new ArrayList<MeasurementServiceStarter>();

    for (List<AbstractMeasurementService> serviceList : connectionToServices.values()) {
      for (AbstractMeasurementService ams : serviceList) {
        MeasurementServiceStarter starter = new MeasurementServiceStarter(ams);
        starter.start();
        starters.add(starter);
      }
    }

    boolean interrupted = false;
    for (MeasurementServiceStarter starter : starters) {
      // Joins again after an interrupt, so every starter has finished before startFailure is read;
      // the interrupt is restored at the end.
      while (starter.isAlive()) {
        try {
          starter.join();
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
    }

    if (startFailure) {
      logDebugMessage("Measurement failed to start...");
      // Calling stop here is allowed because the lock is reentrant; it clears the map, so a failed
      // start drops every registered service.
      stop();
    } else {
      logDebugMessage("Measurement started...");
    }
    if (interrupted) Thread.currentThread().interrupt();
  }

  /**
   * Stops every service on its own thread, logs failures instead of throwing, waits for all of
   * them, then clears the map and calls statusListener.stopped(). setStatusListener must have been
   * called first, because stopped() is invoked without a null check.
   */
  public synchronized void stop() {

    logDebugMessage("Measurement stopping...");

    List<Thread> serviceThreads = new ArrayList<Thread>();

    for (List<AbstractMeasurementService> serviceList : connectionToServices.values()) {
      for (final AbstractMeasurementService ams : serviceList) {

        Thread serviceThread = new Thread() {
          public void run() {
            try {

              logDebugMessage("Measurement service: " + ams.getDescription() + " stopping.");
              ams.stop();
              logDebugMessage("Measurement service: " + ams.getDescription() + " stopped.");

            } catch (Throwable e) {
              logError("At stopping measurement service " + ams.getDescription()
                  + " a critical error occured: " + e.getMessage());
            }
          }
        };
        serviceThread.start();

        serviceThreads.add(serviceThread);
      }
    }

    boolean interrupted = false;
    for (Thread serviceThread : serviceThreads) {
      while (serviceThread.isAlive()) {
        try {
          serviceThread.join();
        } catch (InterruptedException e1) {
          interrupted = true;
        }
      }
    }

    // From here on isStopped returns true until services are added again.
    connectionToServices.clear();

    statusListener.stopped();

    logDebugMessage("Measurement stopped.");
    if (interrupted) Thread.currentThread().interrupt();
  }

  /** it is stopped only if all the measument serives are stopped */
  public boolean isStopped() {
    // An empty manager counts as stopped; the loops exit at the first service still running.
    boolean isStopped = true;
    for (List<AbstractMeasurementService> serviceList : connectionToServices.values()) {
      for (AbstractMeasurementService ams : serviceList) {
        isStopped &= ams.isStopped();
        if (!isStopped) {
          break;
        }
      }
      if (!isStopped) {
        break;
      }
    }
    return isStopped;
  }

  protected void logDebugMessage(String message) {
    logMessage(ILogView.DEBUG, message);
  }

  private void logError(String message) {
    logMessage(ILogView.ERROR, message);
  }

  /**
   * Messages are dropped while no logger is set.
   */
  private void logMessage(int type, String message) {
    // Timestamps each message with System.currentTimeMillis.
    if (logger != null)
      logger.println(System.currentTimeMillis(), type, message);
  }

  public void setLogger(ILogView logger) {
    this.logger = logger;
  }

  /**
   * Runs one service's start on its own thread so that a slow service does not hold up the others.
   */
  private class MeasurementServiceStarter extends Thread {

    private AbstractMeasurementService ams;

    MeasurementServiceStarter(AbstractMeasurementService ams) {
      this.ams = ams;
    }

    public void run() {
      try {

        logDebugMessage("Measurement service: " + ams.getDescription() + " starting.");
        ams.start();
        logDebugMessage("Measurement service: " + ams.getDescription() + " started.");

      } catch (StartFailedException e) {
        // Only a critical StartFailedException aborts the whole measurement; other failures are
        // logged and the measurement keeps running.
        if (e.isCritical())
          startFailure = true;

        logError("At starting measurement service " + ams.getDescription()
            + " a critical error occored: " + e.getMessage());
      } catch (Throwable e) {
        logError("At starting measurement service " + ams.getDescription()
            + " a non-critical error occored: " + e.getMessage());
      }
    }
  }

  /**
   * Stops a running measurement whenever this is called; the device argument is not read.
   */
  public void setDevice(IDevice device) {
    if (!isStopped())
      stop();
  }
}
