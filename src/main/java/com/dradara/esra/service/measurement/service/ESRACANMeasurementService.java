package com.dradara.esra.service.measurement.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.handler.MeasurementCANNetvarListener;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the ESRA measurement service. It does measurement with the ESRA CAN interface.
 * <p>
 * This measurement service employs<br>
 * 1. a configurator for configuration<br>
 * 2. a trigger handler for trigger handling<br>
 * 3. a {@link com.dradara.esra.service.measurement.handler.WatchDog} for watch dog<br>
 * Plus one instance of {@link com.dradara.esra.service.measurement.handler.MeasurementCANNetvarListener}
 * for each configured ESRA ECU node
 */

public class ESRACANMeasurementService extends TCHMeasurementService {

	private AbstractTCHConnection connection;	    
	private List<MeasurementCANNetvarListener> nvListener;
	private boolean isRunning;

	//-------------------------------------------------------
	// constructor
	//-------------------------------------------------------

	/**
	 * creates a new ESRA CAN measurement service
	 * 
	 * @param connection        comm handler
	 * @param servicePropertyHandler  properties for measurement
	 */
	public ESRACANMeasurementService(
			AbstractTCHConnection connection, 
			AbstractMeasurementServicePropertyHandler servicePropertyHandler ) {
		
		    super();		    
		    nvListener = new ArrayList<MeasurementCANNetvarListener>();		    
		    this.isRunning = false;
		    this.connection = connection;
		    this.addMeasurementServicePropertyHandler(servicePropertyHandler);				
	}
		
	/**
	 * This is called after a node finished configuration. While stopped it does nothing, so no
	 * listener is created after stop().
	 */
	@Override
	public synchronized void measurementConfigured(int node) {
		
		// update listener		
		if (isRunning) {

			// add MeasurementCANNetvarListener 
			for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {
				// Only the first property handler with this node number gets a listener. If none
				// matches, trigger handler and watch dog are still updated.
				if (emsph.getNodeNumber() == node) {
					nvListener.add(new MeasurementCANNetvarListener
							(emsph, this, this.connection));
					break;
				}
			}
			
			// update TriggerListener
			if (this.triggerHandler != null) {
				this.triggerHandler.addNode(node);
			}
			
			// update watch dog 
			if (this.watchDog != null) {
				this.watchDog.addNode(node);
			}
		}			
	}
	
	@Override
	public synchronized void measurementRestarted(int node) {
		
		// update listener
		if (isRunning) {

			// search and remove the corresponding MeasurementCANNetvarListener
			handleConnectionLost(node);
			for (int i = 0; i < nvListener.size(); i++) {
				
				MeasurementCANNetvarListener l = nvListener.get(i);
				if (l.getPropertyHandler().getNodeNumber() == node) {
					// The listener is removed by index, and the loop breaks right after, so it
					// never continues over the shrunk list. Only one listener per node is removed.
					nvListener.remove(i);
					l.stop(true);
					break;
				}
			}

			// update TriggerHandler
			if (triggerHandler != null) {
				this.triggerHandler.removeNode(node);
			}

			// update Configurator
			if (configurator != null) {
				// Queuing the node for reconfiguration leads back to measurementConfigured, which
				// creates a new listener for it.
				configurator.add(node);
			}
		}
	}

	/**
	 * Start the measurement service and do handling for
	 * <br>
	 * - start watchdog<br>
	 * - start trigger<br>
	 * - start configurator -> NVListener is started after the configuration
	 */
	@Override
	public void start() {

		// This is set before the handlers start, because measurementConfigured ignores callbacks
		// from the configurator while isRunning is false.
		isRunning = true;
		
		watchDog = this.createWatchDog();
		watchDog.start();
	
		triggerHandler = createTrigger(connection);
		triggerHandler.start();
		
		configurator = createConfigurator(connection);
		configurator.start();
		
		handlers.add(watchDog);
		handlers.add(this.triggerHandler);
		handlers.add(configurator);		
	}

	/**
     * creates WatchDog handler
	 * @return watch dog listener
	 */
	private WatchDog createWatchDog() {
		return new WatchDog(this, 2500);
	}

	@Override
	public synchronized void stop() {	

		this.isRunning = false;
		// The order is: handlers, then node listeners, then a 'Stop Terminal' per property
		// handler. A CommunicationException for one node is swallowed, so the remaining nodes
		// still get their message.
		super.stop();
		
		// stop NV Listener
		for (MeasurementCANNetvarListener l:nvListener) {
			l.stop();
		}
		nvListener.clear();
				
		for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {
			try {
				// send 'Stop Terminal' on ESRA measurement connection
				connection.sendTCHMessage(
					buildStopTerminalMessage(emsph),false);													
			} catch (CommunicationException e) {}
		}				
	}	
						
	@Override
	public String getName() {	
		return "ESRACANMeasurementService";
	}
}
