/*
 * A measurement channel that also exposes an address, a service data type and a sample time; the
 * DLG handler groups and limits channels by that sample time.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.util.DataType;

public interface IESRAMeasurementChannel extends IMeasurementChannel {
	
	public long getAddress();
	public DataType getServiceDataType();
	public SampleTimes getSampleTime();
}
