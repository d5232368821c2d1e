/*
 * Runs ESRA measurement over an Ethernet connection. start launches only the watchdog and
 * configurator; when a node is configured, the device's STE version chooses between a shared STE4
 * data handler and a data reader, each with an optional shared trigger handler. A restart reports
 * the lost connection, detaches the node and queues it for configuration again. stop tears down
 * the receivers and sends Stop Terminal to every node.
 */
package com.dradara.esra.service.measurement.service;

import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.handler.EthernetMeasurementDataHandlerSTE4;
import com.dradara.esra.service.measurement.handler.EthernetMeasurementDataReader;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.ste.SteHandler;

public class EthernetMeasurementService extends TCHMeasurementService {

	private EthernetConnection connection;  
	private EthernetMeasurementDataReader dataReader;
	private EthernetMeasurementDataHandlerSTE4 dataListerentforSTE4;
	private boolean isRunning;
	/**
	 * Holds -1 until a first sample arrives; creating a data reader overwrites it with the current
	 * time and passes that value to the reader.
	 */
	private long firstSampletime;
	
	public EthernetMeasurementService(EthernetConnection connection, AbstractMeasurementServicePropertyHandler servicePropertyHandlers) {
		
		super();
		isRunning = false;
		firstSampletime  = -1;
		this.connection = connection;
		this.addMeasurementServicePropertyHandler(servicePropertyHandlers);
	}
	
	@Override
	public void start() {
	
		isRunning = true;
	
		// The trigger handler and data receivers are created later, per node, in
		// measurementConfigured once the device version is known.
		watchDog = new WatchDog(this, 2500);
		watchDog.start();
	
		configurator = createConfigurator(connection);
		configurator.start();
		
		handlers.add(watchDog);
	
		handlers.add(configurator);
	}
	
	@Override
	public synchronized void stop() {	
	
		isRunning = false;
	
		super.stop();
		
		// stop data reader
		if (dataReader != null) {
			dataReader.stopThread(true);
		}
		dataReader = null;
		
		// stop  ethernet listener for STE4
		if (dataListerentforSTE4 != null) {
			
			this.dataListerentforSTE4.stopThread();
		}		
		dataListerentforSTE4 = null;
		
		connection.setMeasurementListener((ICANListener) null);
		
		// send 'Stop Terminal' on ESRA measurement connection
		for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {     
			
			try {	
				// A CommunicationException is ignored so the remaining nodes still get their Stop
				// Terminal message.
				connection.sendTCHMessage(
					buildStopTerminalMessage(emsph), true); 						
			} catch (CommunicationException e) {}
		}
	}
	
	@Override
	public void processData(
			ESRAMeasurmentServicePropertyHandler propertyHandler, 
			long arriveTime,
			int dataIndexFromNV,
			short[] data) {
		
		if (firstSampletime == -1) {
			firstSampletime = System.currentTimeMillis();
		}

		super.processData(propertyHandler, arriveTime, dataIndexFromNV, data);
	}

	@Override
	public String getName() {
		return "EthernetMeasurementService";
	}

	
	@Override
	public synchronized void measurementRestarted(int node) {
		
		if (isRunning) {
			
			// special actions for ethernet connection, in case of error do not send stop terminal
			handleConnectionLost(node);
			
			if (dataReader != null) {
				dataReader.removeNodeNumer(node);
			
				// The reader is dropped only if stopThread(false) reports it stopped; the null
				// field then makes the next configured node create a fresh one.
				if(dataReader.stopThread(false)) {
					handlers.remove(dataReader);
					dataReader = null;
				}
			}

			if(this.triggerHandler != null) {
				this.triggerHandler.removeNode(node);
			}
			
			if (configurator != null) {
				configurator.add(node);
			}
		}
	}

	@Override
	public synchronized void measurementConfigured(int node) {

		if (isRunning) {

			int steVersion = 0;

			try {
				// A failed version query leaves steVersion at 0, which takes the STE4 path.
				steVersion = SteHandler.getSteVersion(connection);
			} catch (CommunicationException e) {
			}

			switch (steVersion) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:

				// One trigger handler is shared by all nodes: the first configured node creates
				// and registers it, and later nodes are only added.
				if (triggerHandler == null) {

					// special trigger handler for STE4
					triggerHandler = createTrigger(connection);
					triggerHandler.start();
					handlers.add(triggerHandler);
				}
				triggerHandler.addNode(node);

				if (dataListerentforSTE4 == null) {

					// data collector for STE 4 devices
					this.dataListerentforSTE4 = new EthernetMeasurementDataHandlerSTE4(this);
					this.dataListerentforSTE4.start();
					connection.setMeasurementListener(this.dataListerentforSTE4);
					handlers.add(this.dataListerentforSTE4);
				}

				break;

			default:

				// For other versions only IPS nodes get a trigger; for example a non-IPS node on
				// version 5 is served by the data reader alone.
				if (getPropertyHandler(node).isIPS()) {

					// create special trigger handler for IPS
					if (triggerHandler == null) {

						triggerHandler = createTrigger(connection);
						triggerHandler.start();
						handlers.add(triggerHandler);
					}
					triggerHandler.addNode(node);
				}

				if (dataReader == null) {

					firstSampletime = System.currentTimeMillis();

					dataReader = new EthernetMeasurementDataReader(this, connection, node, firstSampletime);
					dataReader.start();
					handlers.add(dataReader);
				}

				dataReader.addNodeNumer(node);

				break;
			}

			// add node to watch dog
			if (this.watchDog != null) {
				// Both branches end here, so every configured node is watched.
				this.watchDog.addNode(node);
			}
		}
	}
}
