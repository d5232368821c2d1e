/*
 * Extends the measurement channel with an integer data type, a channel id and a unit setter.
 */
package com.dradara.esra.service.measurement.service.mock;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

public interface IDGH03Channel extends IMeasurementChannel {
    public int getDataType();
    public int getChannelId();
    public void setUnit(String unit);
}
