/*
 * Measurement channel that also supplies an address, a service data type and a sample time.
 */
package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.util.DataType;

public interface IESRAMeasurementChannel extends IMeasurementChannel {
    long getAddress();

    DataType getServiceDataType();

    SampleTimes getSampleTime();
}
