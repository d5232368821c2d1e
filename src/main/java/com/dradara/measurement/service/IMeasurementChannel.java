package com.dradara.measurement.service;

/**
 * A channel where values are written.
 */
public interface IMeasurementChannel {
	/**
	 * @return The channel identifier
	 */
	int getId();
}
