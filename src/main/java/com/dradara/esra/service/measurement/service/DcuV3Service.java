/*
 * Runs measurement over a serial connection to a DCU as a single node, numbered 1. start resets
 * the time base and starts a watchdog and a new configurator for node 1; once the node is
 * configured the watchdog watches it. writeData sends each sample to the property's data handler
 * and feeds the watchdog. stop and data errors clear isRunning and stop the listener built in the
 * constructor.
 */
package com.dradara.esra.service.measurement.service;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Data;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.DcuV3Configurator;
import com.dradara.esra.service.measurement.handler.DcuV3Listener;
import com.dradara.esra.service.measurement.handler.IConfiguratorListener;
import com.dradara.esra.service.measurement.handler.IWatchDogListener;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.DcuV3MeasurementServiceProperty;
import com.dradara.esra.service.measurement.service.mock.IDCUV3Channel;
import com.dradara.util.KBResourceBundle;

public class DcuV3Service extends AbstractMeasurementService implements IWatchDogListener, IConfiguratorListener {   

	//-------------------------------------------------------
	// attributes
	//-------------------------------------------------------	
	
	private DcuV3Listener listener;
	private boolean isRunning;
	private DcuV3MeasurementServiceProperty property;
	/**
	 * Created on the first start only and never cleared, so later starts reuse this watchdog
	 * rather than starting another.
	 */
	private WatchDog watchDog;
	/**
	 * Replaced on each start; measurementRestarted queues nodes on whichever configurator is
	 * current.
	 */
	private DcuV3Configurator configurator;

	private final SerialConnection serialConnection;

	
	//-------------------------------------------------------
	// constructor
	//-------------------------------------------------------

	/**
	 * @param serialConnection the serial connection of the DCU
	 * @param property the measurement service property
	 */
	public DcuV3Service(SerialConnection serialConnection, DcuV3MeasurementServiceProperty property) {

		isRunning = false;
		this.property = property;
		listener = new DcuV3Listener(this);
		this.serialConnection = serialConnection;
	}
	
	@Override
	public synchronized void measurementConfigured(int node) {
		
		if (isRunning && watchDog != null) {
			// The reported node number is ignored; node 1 is the only node, matching what start
			// gives the configurator and writeData gives the watchdog.
			watchDog.addNode(1);
		}
	}

	/**
	 * @return the listener
	 */
	public DcuV3Listener getListener() {
		return listener;
	}

	@Override
	public void start() {
		
		// The shared TimeManager is reset for this property before the watchdog and configurator
		// of the new run start.
		TimeManager.get().reset(property);
		isRunning = true;
		
		// start watchdog
		if (watchDog == null) {
			watchDog = createWatchDog();
			watchDog.start();
		}
		
		// start configurator 
		configurator = new DcuV3Configurator(this);
		configurator.add(1);
		configurator.start();
	}
	
	/**
	 * @return a new watch dog
	 */
	private WatchDog createWatchDog() {
		return new WatchDog(this, 2500);
	}
	
	@Override
	public synchronized void stop() {
		
		isRunning = false;
		listener.stop();
		
		super.stop();
	}

	public void receivedDataProcessingError() {
		
		// Stopping first clears isRunning, so a later configuration report no longer adds node 1
		// to the watchdog; the localized failure text then goes to the data handler.
		stop();
		property.getDataHandler().forwardErrorMessage(KBResourceBundle
				.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
				.getString("Data_processing_failure"));
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {

		boolean retVal = false;

		// A handler is taken only if it is a DcuV3MeasurementServiceProperty and a property is
		// already held; otherwise the current one stays and false is returned.
		if ((propetyHandler instanceof DcuV3MeasurementServiceProperty) && property != null) {

			property = (DcuV3MeasurementServiceProperty) propetyHandler;
			retVal = true;
		}

		return retVal;
	}

	/**
	 * sends the data to the data handler of the
	 * measurement service property and notifies the watchdog
	 * 
	 * @param channel the measurement channel
	 * @param data the measured data
	 */
	public void writeData(IDCUV3Channel channel, Data data) {
		
		property.getDataHandler().writeData(channel, data);
		
		if (watchDog != null) {
			// The watchdog gets node 1 and the sample time in milliseconds.
			watchDog.dataReceived(1, data.getTimeStamp().getTime());
		}
	}

	@Override
	public void forwardNonExpectedErrorMessage(String message) {
		property.getDataHandler().forwardErrorMessage(message);
	}

	@Override
	public WatchDog getWatchDog() {
		
		return watchDog;
	}
	
	@Override
	public AbstractConfiguratorHandler getConfigurator() {
		
		return configurator;
	}
	
	@Override
	public AbstractTriggerHandler getTriggerHandler() {
		
		// This service uses no trigger handler.
		return null;
	}

	@Override
	public boolean isStopped() {
		
		return !isRunning;
	}
	
	/**
	 * @return the property
	 */
	public DcuV3MeasurementServiceProperty getProperty() {
		return property;
	}

	@Override
	public void measurementRestarted(int node) {
		
		// notify listener
		listener.restarted();
		
		// reconfigure node
		if (configurator != null) {
			// Unlike measurementConfigured, this is not synchronized and does not check isRunning.
			configurator.add(node);
		}
	}
	
	@Override
	public String getDescription() {
		
		return getName() + ", " + property.getDetailedDescription();
	}

	/**
	 * @return the serialConnection
	 */
	public SerialConnection getSerialConnection() {
		return serialConnection;
	}
}
