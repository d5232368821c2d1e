package com.dradara.esra.service.framemeasurement.service.mock;

import com.dradara.measurement.service.IMeasurementChannel;

/**
 * GTM channel interface: Analog and Digital channels
 *
 */
public interface IGtmChannel extends IMeasurementChannel {

    /**
     * Returns the channel id.
     *
     * @return the channel id
     */
    int getChannelId();

    /**
     * set unit
     *
     * @param unit unit
     */
    public void setUnit(final String unit);

    /**
     * @return true = analog channel, false = digital channel
     */
    boolean isAnalog();

}
