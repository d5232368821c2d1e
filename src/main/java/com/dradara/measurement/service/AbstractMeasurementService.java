/*
 * Base class for a measurement service. Subclasses supply start, the name and description, how
 * property handlers are taken in, and the three worker handlers. stop() shuts those handlers down
 * through the abstract getters, so a subclass only has to expose them. Each instance creates its
 * own log view when it is constructed.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.ILogView;
import com.dradara.util.LogViewTransmitter;

public abstract class AbstractMeasurementService {
	private ILogView logger = LogViewTransmitter.create();

	public abstract void start() throws StartFailedException;

	/**
	 * Each handler is checked for null because a subclass may return none. The watchdog is stopped
	 * first, then the configurator, then the trigger handler.
	 */
	public void stop() {
		if (getWatchDog() != null)
			getWatchDog().stopThread();
		if (getConfigurator() != null)
			getConfigurator().stopThread();
		if (getTriggerHandler() != null)
			getTriggerHandler().stopThread();
	}

	public abstract String getName();

	/**
	 * Adds a handler to the measurement service.
	 * 
	 * @return true if the measurementServicePropertyHandler can be added to
	 *         service and is configured.
	 */
	public abstract boolean addMeasurementServicePropertyHandler(
			AbstractMeasurementServicePropertyHandler measurementServicePropertyHandler);

	public abstract WatchDog getWatchDog();

	public abstract AbstractConfiguratorHandler getConfigurator();

	public abstract AbstractTriggerHandler getTriggerHandler();

	public abstract boolean isStopped();

	/**
	 * @return the description of the connection
	 */
	public abstract String getDescription();
	
	public ILogView getLogger() {
		return logger;
	}

}
