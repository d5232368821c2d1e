package com.dradara.esra.service.measurement.service;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

/**
 * common interface for SU06A channels
 * 
 */
public interface ISU06AChannel extends IMeasurementChannel {

	/**
	 * @return SU06A channel ID
	 */
	public int getChannelId();
	
}
