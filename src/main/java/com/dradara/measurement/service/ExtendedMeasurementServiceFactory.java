/*
 * Wraps another service factory and adds support for expression services. An
 * ExpressionMeasurementServicePropertyHandler gets an ExpressionMeasurementService built from that
 * handler alone. Every other handler goes unchanged to the wrapped factory, together with its
 * connection and identifier.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.service.expression.ExpressionMeasurementService;
import com.dradara.measurement.service.expression.ExpressionMeasurementServicePropertyHandler;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

public class ExtendedMeasurementServiceFactory implements IMeasurementServiceFactory {
	private IMeasurementServiceFactory extension;
	
	public ExtendedMeasurementServiceFactory(IMeasurementServiceFactory extension) {
		this.extension = extension;
	}
	
	@Override
	public AbstractMeasurementService createService(IConnectionImpl connection, 
			String connectionIdentifier, 
			AbstractMeasurementServicePropertyHandler handler) {
		// The connection and identifier are ignored for expression services, and a null extension
		// fails only when a non-expression handler reaches the delegation.
		if (handler instanceof ExpressionMeasurementServicePropertyHandler) {
			return new ExpressionMeasurementService((ExpressionMeasurementServicePropertyHandler)handler);
		}
		return extension.createService(connection, connectionIdentifier, handler);
	}
}
