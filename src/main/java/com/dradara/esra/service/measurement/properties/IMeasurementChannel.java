package com.dradara.esra.service.measurement.properties;

import com.dradara.data.Data;

/**
 * Root interface for each channel
 * 
 */
public interface IMeasurementChannel {
    /**
     * Will be used to write to the channel
     * 
     * @param value
     *            the value which will be insert into the measurement file
     */
    void writeData(Data value);
}
