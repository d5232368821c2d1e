package com.dradara.esra.service.measurement.service;

/**
 * interface for relays of an SU06A measurement service connection
 *
 */
public interface ISU06ARelayOutputChannel extends IExpressionChannel{

	
}
