/*
 * Adds a cycle time, given as a long, to the measurement channel.
 */
package com.dradara.esra.service.measurement.service.mock;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

public interface ITimeChannel extends IMeasurementChannel {
    public long getCycleTime();
}
