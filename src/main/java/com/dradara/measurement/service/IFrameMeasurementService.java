package com.dradara.measurement.service;

import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.ILogView;

/**
 * Interface form of the AbstractMeasurementService contract, with an added lookup of frame
 * layouts.
 */
public interface IFrameMeasurementService extends IMeasurementService {

    void start() throws StartFailedException;

    void stop();

    String getName();

    /**
     * Adds a handler to the measurement service.
     *
     * @return true if the measurementServicePropertyHandler can be added to
     * service and is configured.
     */
    boolean addMeasurementServicePropertyHandler(
            AbstractMeasurementServicePropertyHandler measurementServicePropertyHandler);

    WatchDog getWatchDog();

    AbstractConfiguratorHandler getConfigurator();

    AbstractTriggerHandler getTriggerHandler();

    boolean isStopped();

    /**
     * @return the description of the connection
     */
    String getDescription();

    ILogView getLogger();

    /**
     * Returns this service's frame layouts keyed by frame id, given the handler that generates
     * frame ids.
     */
    ServiceDataDescriptor getServiceDataDescriptor(IFrameIdHandler frameIdHandler);
}
