/*
 * Measurement state callbacks. The manager sends starting then started, or stopping then stopped.
 */
package com.dradara.measurement.service;

public interface IMeasurementStatusListener {
	void started();

	void stopped();

	void starting();

	void stopping();
}
