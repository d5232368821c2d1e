package com.dradara.esra.service.framemeasurement.service.mock;

import com.dradara.measurement.service.IMeasurementChannel;

/**
 * IMeasurementChannel for time channel
 *
 */
public interface ITimeChannel extends IMeasurementChannel {

    /**
     * get cycle time
     * @return cycle time
     */
    long getCycleTime();

}
