package com.dradara.esra.service.measurement.service;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

/**
 * common interface for all channel types that may be used with expressions
 * 
 */
public interface IExpressionChannel extends IMeasurementChannel {

	
}
