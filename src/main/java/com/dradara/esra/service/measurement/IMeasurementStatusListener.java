/*
 * Callbacks for the start and stop of a measurement.
 */
package com.dradara.esra.service.measurement;

public interface IMeasurementStatusListener {

	public void started();

	public void stopped();
}
