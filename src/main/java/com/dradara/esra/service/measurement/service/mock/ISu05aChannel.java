/*
 * Adds a short channel id to the measurement channel contract.
 */
package com.dradara.esra.service.measurement.service.mock;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

public interface ISu05aChannel extends IMeasurementChannel {
    public short getChannelId();
}
