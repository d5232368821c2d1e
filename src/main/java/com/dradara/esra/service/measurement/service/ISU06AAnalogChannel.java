package com.dradara.esra.service.measurement.service;

/**
 * interface for analog inputs of SU06A measurement service
 *
 */
public interface ISU06AAnalogChannel extends ISU06AChannel {
		
}
