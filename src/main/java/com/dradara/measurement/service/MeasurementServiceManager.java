/*
 * Keeps measurement services grouped by connection, holds services added without a connection in a
 * separate list, and starts or stops all of them together. addMeasurementService offers each
 * property handler to the matching services and falls back to the factory. start runs each
 * service's start on its own thread, waits for all of them, and calls stop if any critical start
 * failure was recorded. stop runs per-service stop threads the same way and then drops the
 * connection groups. An optional status listener and an optional log view receive the state
 * changes and messages.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.ILogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages the state of all measurement services of a given set.
 */
public class MeasurementServiceManager {

	/**
	 * Services added with a null connection. Null until the first such add, and null again after
	 * close.
	 */
	private List<AbstractMeasurementService> services;

	private HashMap<IConnectionImpl, List<AbstractMeasurementService>> connectionToServices = new HashMap<IConnectionImpl, List<AbstractMeasurementService>>();
	private ILogView logger;

	/**
	 * Set by starter threads when a service throws a critical StartFailedException. start reads it
	 * only after joining every starter.
	 */
	private boolean startFailure;
	private IMeasurementStatusListener statusListener;

	public void setStatusListener(IMeasurementStatusListener listener) {
		this.statusListener = listener;
	}
	
	/**
	 * Offers the handler to the existing services of the connection; if none
	 * accepts it, a new service is created by the factory.
	 */
	public AbstractMeasurementService addMeasurementService(IMeasurementServiceFactory mfsf, IConnectionImpl connection, String connectionIdentifier, AbstractMeasurementServicePropertyHandler propertyHandler) {
		AbstractMeasurementService service = null;
		// A null connection selects the connection-less list. Otherwise the list for that
		// connection is used, which is null if that connection has not been added yet.
		List<AbstractMeasurementService> amsList = connection == null ? services : connectionToServices.get(connection);
		if (amsList != null) {
			boolean handled = false;
			for (AbstractMeasurementService item: amsList) {
				// The first service that accepts the handler wins, and later services are not
				// asked. For example, with A returning false and B returning true, B is returned
				// and no new service is created.
				if (item.addMeasurementServicePropertyHandler(propertyHandler)) {					
					handled = true;
					service = item;
					break;
				}
			}
			if (!handled) {
			// If no existing service accepts, the factory builds one. A null result leaves service
			// null and adds nothing.
			AbstractMeasurementService ams = mfsf.createService(connection, connectionIdentifier, propertyHandler);
			if (ams != null) {
			    service = ams;
				// Prevents a factory that returns an instance already in the list from adding it
				// twice.
				if (!amsList.contains(ams))
					amsList.add(ams);
			}
		}
		} else {
			// First add for this connection or for the null key. The list is registered even when
			// the factory returns null, so the next call takes the branch above.
			amsList = new ArrayList<AbstractMeasurementService>();
			AbstractMeasurementService ams = mfsf.createService(connection, connectionIdentifier, propertyHandler);
			if (ams != null) {
			    service = ams;
				if (!amsList.contains(ams))
					amsList.add(ams);
			}
			if (connection != null)
				connectionToServices.put(connection, amsList);
			else
				services = amsList;
			
		}
		// Null when no existing service accepted and the factory returned null.
		return service;
	}

	public void close() {
		// Forgets every service without stopping any of them.
		connectionToServices = new HashMap<IConnectionImpl, List<AbstractMeasurementService>>();
		services = null;
	}

	private List<AbstractMeasurementService> getAllServices() {
		// Returns a fresh list with the connection groups first and the connection-less services
		// last.
		List<AbstractMeasurementService> result = new ArrayList<AbstractMeasurementService>();
		for (List<AbstractMeasurementService> serviceList : connectionToServices
				.values())
			result.addAll(serviceList);

	    if (services != null)
	    	result.addAll(services);
		
		return result;
	}
	

	/**
	 * Start the measurement
	 */
	public synchronized void start() {
		// Cleared before the starters run, because starters only ever set it to true.
		startFailure = false;
		if (statusListener != null) statusListener.starting();
		// Clears the time origin, so the next timestamp passed to TimeManager.getTime becomes zero
		// time for this run.
		TimeManager.get().reset();
		logDebugMessage("Measurement starting...");

		List<MeasurementServiceStarter> starters = new ArrayList<MeasurementServiceStarter>();
		// All starters are launched before any is joined, so services start in parallel.
		for (final AbstractMeasurementService ams : getAllServices()) {
		    MeasurementServiceStarter starter = new MeasurementServiceStarter(ams); 
		    starter.start();
		    starters.add(starter);
		} 
		
		boolean interrupted = false;
		for (MeasurementServiceStarter starter : starters) {
		    while (starter.isAlive()) {
		    try {
                // An interrupt does not abandon the wait on this starter. It is restored after
                // all starters are joined.
                starter.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
		    }
        }
		
		// Only critical failures roll back. Non-critical exceptions and other throwables are only
		// logged, and the measurement counts as started.
		if (startFailure) {
		    logDebugMessage("Measurement failed to start...");
		    // Re-enters the monitor already held by start and stops every service, including those
		    // that started. The listener gets stopping and stopped but never started.
		    stop();
		} else {
		    if (statusListener != null) statusListener.started();
	        logDebugMessage("Measurement started...");
		}
		// Re-raises on the caller an interrupt that was swallowed while joining.
		if (interrupted) Thread.currentThread().interrupt();
		
	}

	/**
	 * Stops the measurement.
	 */
	public synchronized void stop() {
		logDebugMessage("Measurement stopping...");
		if (statusListener != null) statusListener.stopping();
		List<Thread> serviceThreads = new ArrayList<Thread>();
		// Runs one thread per service so a slow stop does not delay the others. Each thread
		// catches every throwable, so a failing service is only logged.
		for (final AbstractMeasurementService ams : getAllServices()) {
		    Thread serviceThread = new Thread(ams.getDescription() + " stop thread") {
                
                public void run() {
                    try {
                        logDebugMessage("Measurement service: " + ams.getDescription()+ " stopping.");
                        ams.stop();
                        logDebugMessage("Measurement service: " + ams.getDescription()+ " stopped.");
                    } catch (Throwable e) {
                        e.printStackTrace();
                        logError("At stopping measurement service " + ams.getDescription()
                                        + " a critical error occured: " + e.getMessage());
                    }
                }
            };
            serviceThread.start();
            serviceThreads.add(serviceThread);
		}
		boolean interrupted = false;
		for (Thread serviceThread : serviceThreads) {
	          while (serviceThread.isAlive()) {
	          try {
	                serviceThread.join();
	            } catch (InterruptedException e) {
	                interrupted = true;
	            }
	          }
	        }
		// Only the connection groups are cleared. The connection-less list stays and is included
		// again by the next start.
		connectionToServices.clear();
		if (statusListener != null) statusListener.stopped();
		logDebugMessage("Measurement stopped.");
		if (interrupted) Thread.currentThread().interrupt();
	}

	/**
	 * Checks if all services are stopped.
	 */
	public boolean isStopped() {
		// Returns true when there are no services. The loop ends at the first service that reports
		// it is not stopped.
		boolean isStopped = true;
		for (AbstractMeasurementService ams : getAllServices()) {
			isStopped &= ams.isStopped();
			if (!isStopped)
				break;
		}
		return isStopped;
	}

	protected void logDebugMessage(String message) {
		logMessage(1, message);
	}

	private void logError(String message) {
		logMessage(64, message);
	}

	private void logMessage(int type, String message) {
		// Messages are dropped while no logger is set. Each message is stamped with the current
		// wall-clock time.
		if (logger != null)
			logger.println(System.currentTimeMillis(), type, message);
	}

	public void setLogger(ILogView logger) {
		this.logger = logger;
	}
	
	/**
	 * Starts one service on its own thread and never rethrows. start learns of a failure only
	 * through the startFailure flag.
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
                // Only a critical StartFailedException marks the whole start as failed. Both kinds
                // are logged.
                if (e.isCritical())
                    startFailure = true;
                logError("At starting measurement service " + ams.getDescription()
                                + " a critical error occored: " + e.getMessage());
            } catch (Throwable e) {
                // Any other throwable, including runtime errors, is printed and logged but does
                // not fail the start.
                e.printStackTrace();
                logError("At starting measurement service " + ams.getDescription() 
										+ " a non-critical error occored: " + e.getMessage());
            }
        }   
	}
	

}
