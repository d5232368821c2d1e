/*
 * Measurement channel exposing a channel id, a size in bits and an analog flag.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.measurement.service.IMeasurementChannel;

public interface ISU06AChannel extends IMeasurementChannel {
	public int getChannelId();

	public int getSizeInBits();

	public boolean isAnalog();
}
