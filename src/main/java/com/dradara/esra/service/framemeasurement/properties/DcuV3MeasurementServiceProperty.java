/*
 * Concrete DCU V3 property whose error-channel list is a new empty one on every call, so no error
 * channel is reported.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.measurement.service.IMeasurementChannel;

import java.util.ArrayList;
import java.util.List;

public class DcuV3MeasurementServiceProperty extends AbstractDcuV3MeasurementServiceProperty 
{
	
	public List<IMeasurementChannel> getErrorChannels()
	{
		return new ArrayList<>();
	}
}
