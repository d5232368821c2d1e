package com.dradara.esra.service.framemeasurement.service.mock;

import com.dradara.measurement.service.IMeasurementChannel;

/**
 * Channel ids here are short, not int as in the DGH03 and GTM channels.
 */
public interface ISu05aChannel extends IMeasurementChannel {

    /**
     * channel id
     *
     * @return the channel id
     */
    public short getChannelId();

}
