/*
 * Base for measurement services: subclasses supply start, name, description, property handler
 * registration and the three handler accessors. The default stop shuts down the watchdog,
 * configurator and trigger handler threads in that order, skipping any that are null. Each
 * instance gets its own log view when it is constructed.
 */
package com.dradara.esra.service.measurement.service;

import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.ILogView;
import com.dradara.util.LogViewTransmitter;

/**
 * Implements the basic methods which are needed to be implemented in a
 * measurement service
 *
 */
public abstract class AbstractMeasurementService {

    private ILogView logger = LogViewTransmitter.create();

    public abstract void start() throws StartFailedException;

    /**
     * Each getter is called twice, once for the null check and once to stop the thread. The code
     * relies on both calls returning the same object.
     */
    public void stop() {
        if (getWatchDog() != null) {
            getWatchDog().stopThread();
        }
        if (getConfigurator() != null) {
            getConfigurator().stopThread();
        }
        if (getTriggerHandler() != null) {
            getTriggerHandler().stopThread();
        }
    }

    public abstract String getName();

    public abstract boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler protetyHandler);

    public abstract WatchDog getWatchDog();

    public abstract AbstractConfiguratorHandler getConfigurator();

    public abstract AbstractTriggerHandler getTriggerHandler();

    public abstract boolean isStopped();

    public abstract String getDescription() ;

    /**
     * Returns the initialized logger
     *
     * @return ILogView
     */
    public ILogView getLogger() {
        return logger;
    }
}
