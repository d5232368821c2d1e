/*
 * Builds a measurement service for a connection, its identifier and a first property handler. The
 * service manager calls it when no existing service accepts a handler.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

public interface IMeasurementServiceFactory {
    AbstractMeasurementService createService(IConnectionImpl connectionImpl, String connectionIdentifier, AbstractMeasurementServicePropertyHandler mspHandler);
}
